/*
 * Checks the configuration for an application id, reads which banner layout to use, then builds a
 * presenter and repository around that id and shows the matching dialog. Either failed check
 * returns its message to the caller instead of showing a dialog. A shown dialog is reported with
 * an acknowledgement message.
 */
package ai.beltelor.mobileconsent.ui.consent_banner

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentBannerLayoutType
import ai.beltelor.mobileconsent.ui.consent_banner.views.ConsentBannerBottomSheetDialog
import ai.beltelor.mobileconsent.ui.consent_banner.views.ConsentBannerMiddleDialog
import android.content.Context

object ConsentBannerFactory {
    fun show(context: Context, applicationId: String): SPMessage {
        val errorMessage = DataFactory.consentRepository.getConfigError(applicationId)
        if (errorMessage != null) {
            return errorMessage
        }

        val typeDataMessage = DataFactory.consentRepository.getConsentBannerLayoutType(applicationId)
        val type = typeDataMessage.data
        // A non-200 code and a missing layout type both stop here, and the caller gets the
        // original message with its code.
        if (typeDataMessage.code != 200 || type == null) {
            return typeDataMessage
        }

        val presenter = ConsentBannerPresenter()
        val repository =
            SPConsentBannerRepository(
                object : SPConsentBannerConfig {
                    override val applicationId: String = applicationId
                },
            )

        val dialog =
            when (type) {
                SPConsentBannerLayoutType.BottomSheetMainGreen -> ConsentBannerBottomSheetDialog(context, presenter, repository)
                SPConsentBannerLayoutType.MiddleBanner -> ConsentBannerMiddleDialog(context, presenter, repository)
            }

        dialog.show()
        return SPMessage.ACKNOWLEDGEMENT
    }
}
