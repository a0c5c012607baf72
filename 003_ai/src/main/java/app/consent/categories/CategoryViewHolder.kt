/*
 * Holds the inflated category row binding so the adapter can reach its views.
 */
package app.consent.categories

import ai.beltelor.mobileconsent.databinding.SpCategoryHolderBinding

import androidx.recyclerview.widget.RecyclerView

class CategoryViewHolder(
    val binding: SpCategoryHolderBinding
) : RecyclerView.ViewHolder(binding.root)
