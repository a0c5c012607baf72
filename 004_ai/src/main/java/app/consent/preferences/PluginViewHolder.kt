/*
 * Holds a package row's view binding so the adapter can reach its views directly.
 */
package app.consent.preferences

import ai.beltelor.mobileconsent.databinding.SpPluginHolderBinding
import androidx.recyclerview.widget.RecyclerView

class PluginViewHolder(val binding: SpPluginHolderBinding) : RecyclerView.ViewHolder(binding.root) {
}
