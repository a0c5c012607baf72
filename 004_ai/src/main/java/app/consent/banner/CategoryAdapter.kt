/*
 * Shows each consent category as a tinted checkbox row in a RecyclerView and toggles its enabled
 * flag on tap. The category objects in the shared list are changed in place. After a tap the row
 * is redrawn and then the AcceptButtonUpdater is called, so the button label is worked out from
 * the same updated list. Essential categories are drawn checked and dimmed, and taps on them are
 * ignored.
 */
package app.consent.banner

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding
import ai.beltelor.mobileconsent.support.extensions.alpha
import ai.beltelor.mobileconsent.support.extensions.tint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CategoryAdapter(
    val categories: List<SPCategoryTranslations>,
    val tintColor: Int,
    val onCategorySelected: AcceptButtonUpdater
) : RecyclerView.Adapter<CategoryViewHolder>() {

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        // Essential categories show as checked even when isEnabled is false.
        if (category.isEnabled || category.isEssential) {
            holder.binding.ivCheck.setImageResource(R.drawable.sp_checkbox_checked)
        } else {
            holder.binding.ivCheck.setImageResource(R.drawable.sp_checkbox_unchecked)
        }
        // Tint and alpha are set on every bind because rows are recycled, and a reused row would
        // otherwise keep the dimming of an essential category.
        holder.binding.tint(tintColor)
        if (category.isEssential) {
            holder.binding.alpha(0.8f)
        } else {
            holder.binding.alpha(1f)
        }
        holder.binding.tvLabel.text = category.categoryName
        // A new listener replaces the old one on each bind, so it acts on the category currently
        // shown in this row.
        holder.binding.checkBox.setOnClickListener {
            if (category.isEssential.not()) {
                category.isEnabled = !category.isEnabled
                // The row is rebound from the flipped flag before the button label is updated.
                notifyItemChanged(position)
                onCategorySelected(category)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            SpCheckboxBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }
}
