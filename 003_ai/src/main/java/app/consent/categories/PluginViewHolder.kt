/*
 * Wraps an inflated plugin row binding and exposes its views through binding.
 */
package app.consent.categories

import ai.beltelor.mobileconsent.databinding.SpPluginHolderBinding

import androidx.recyclerview.widget.RecyclerView

class PluginViewHolder(
    val binding: SpPluginHolderBinding
) : RecyclerView.ViewHolder(binding.root)
