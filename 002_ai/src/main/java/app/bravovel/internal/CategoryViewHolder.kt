/*
 * Holds the inflated category row binding so CategoryAdapter reaches its views directly.
 */
package app.bravovel.internal

import ai.beltelor.mobileconsent.databinding.SpCategoryHolderBinding
import androidx.recyclerview.widget.RecyclerView

internal class CategoryViewHolder(val binding: SpCategoryHolderBinding) :
    RecyclerView.ViewHolder(binding.root)
