/*
 * Bare RecyclerView holder that wraps an item view and adds no extra state.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SPCompoundButtonGroupAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
