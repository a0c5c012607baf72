/*
 * Holds one inflated checkbox row binding so the adapter can reach its views while binding.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding
import androidx.recyclerview.widget.RecyclerView

class CategoryViewHolder(spCheckboxBinding: SpCheckboxBinding) :
    RecyclerView.ViewHolder(spCheckboxBinding.root) {
    val binding: SpCheckboxBinding = spCheckboxBinding
}
