/*
 * Dismisses the bottom sheet on each message it receives, except one with code 499, which leaves
 * the sheet open.
 */
package app.consent

import ai.beltelor.mobileconsent.data.dto.SPDataMessage

import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissOnResponse(
	private val dialog: BottomSheetDialog
) : (SPDataMessage<*>) -> Unit {
	override fun invoke(it: SPDataMessage<*>) {
		if (it.code != 499) {
			dialog.dismiss()
		}
	}
}
