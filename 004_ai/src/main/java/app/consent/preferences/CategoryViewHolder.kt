/*
 * Holds a category row's view binding so the adapter can reach its views directly.
 */
package app.consent.preferences

import ai.beltelor.mobileconsent.databinding.SpCategoryHolderBinding
import androidx.recyclerview.widget.RecyclerView

class CategoryViewHolder(val binding: SpCategoryHolderBinding) : RecyclerView.ViewHolder(binding.root) {
}
