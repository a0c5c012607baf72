/*
 * Binds consent categories to checkbox rows and flips a category's isChecked in place when its row
 * is tapped, then tells the caller through onCategorySelected. The categories are mutated
 * directly, so anyone holding the same list sees the new state.
 */
package app.consent

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelTemplateCategoryTranslation
import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding
import ai.beltelor.mobileconsent.support.extensions.alpha
import ai.beltelor.mobileconsent.support.extensions.tint

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class CategoryAdapter(
	private val categories: List<SPBravoVelTemplateCategoryTranslation>,
	private val tintColor: Int,
	private val onCategorySelected: (category: SPBravoVelTemplateCategoryTranslation) -> Unit
) : RecyclerView.Adapter<CheckboxViewHolder>() {
	override fun getItemCount(): Int = categories.size

	override fun onBindViewHolder(holder: CheckboxViewHolder, position: Int) {
		val category = categories[position]
		// Essential categories always show the checked image, whatever their isChecked value says.
		holder.binding.ivCheck.setImageResource(if (category.isChecked || category.isEssential()) R.drawable.sp_checkbox_checked else R.drawable.sp_checkbox_unchecked)
		holder.binding.tint(tintColor)
		if (category.isEssential()) {
			// The dimmed alpha marks rows that can't be toggled.
			holder.binding.alpha(0.8f)
		} else {
			holder.binding.alpha(1.0f)
		}
		holder.binding.tvLabel.text = category.categoryName
		holder.binding.checkBox.setOnClickListener {
			// Essential categories cannot be toggled
			if (!category.isEssential()) {
				category.isChecked = !category.isChecked
				// The row is rebound so that the checkbox image matches the flipped value.
				notifyItemChanged(position)
				// The callback runs after the flip, so listeners read the new isChecked value.
				onCategorySelected(category)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckboxViewHolder {
		val binding = SpCheckboxBinding.inflate(
			LayoutInflater.from(parent.context),
			parent,
			false
		)
		return CheckboxViewHolder(binding)
	}
}
