/*
 * Holds the inflated package row binding so PluginAdapter reaches its views directly.
 */
package app.bravovel.internal

import ai.beltelor.mobileconsent.databinding.SpPluginHolderBinding
import androidx.recyclerview.widget.RecyclerView

internal class PluginViewHolder(val binding: SpPluginHolderBinding) :
    RecyclerView.ViewHolder(binding.root)
