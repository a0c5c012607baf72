/*
 * Binds each consent category from the API response to an expandable card with an on/off switch
 * and a nested list of packages drawn by PluginAdapter. The category and package objects
 * themselves hold the UI state (isExpanded, isChecked, isEnabled). Every click changes those
 * objects and then calls notifyItemChanged, so the rebind redraws from them. A category switch
 * pushes its state down to all of its packages. A package switch pushes state back up through the
 * callback given to PluginAdapter.
 */
package app.bravovel.internal

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpCategoryHolderBinding
import ai.beltelor.mobileconsent.support.extensions.toggleGoneVisibility
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

internal class CategoryAdapter(private val res: SPBravoVelApiResponse) :
    RecyclerView.Adapter<CategoryViewHolder>() {

    /**
     * The same element objects are read on every bind, so flags set on them by click handlers
     * persist across rebinds and scrolling.
     */
    private val categories = res.template.templateTranslation.categoryTranslations

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // The night bits of uiMode are masked out. In dark mode the card takes the template
        // background color; otherwise it is white. Color.parseColor throws
        // IllegalArgumentException if the template string is not a parsable color.
        val isDarkThemeEnabled =
            (holder.binding.root.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        if (isDarkThemeEnabled) {
            holder.binding.cvCategory.setCardBackgroundColor(
                Color.parseColor(
                    res.template.spBravoVelSettings.backgroundColor
                )
            )
        } else holder.binding.cvCategory.setCardBackgroundColor(Color.WHITE)

        val category = categories[position]
        if (category.isExpanded) {
            holder.binding.ivExpanded.setImageResource(R.drawable.ic_up_black_24)
        } else {
            holder.binding.ivExpanded.setImageResource(R.drawable.ic_down_black_24)
        }
        val packages = category.packages ?: listOf()
        val packagesCount = packages.size
        // Essential categories get a disabled switch that always shows checked, whatever their
        // stored isChecked holds.
        holder.binding.sbEnableCategory.isEnabled = !category.isEssential
        holder.binding.sbEnableCategory.isChecked =
            if (category.isEssential) true else category.isChecked

        fun onCategorySwitchClick(view: View) {
            // The switch state is read inside a posted runnable, then copied to the category and
            // every package. For example, turning a category off sets isEnabled false on all its
            // packages. The row is then rebound at the position captured when it was bound.
            holder.binding.sbEnableCategory.post {
                category.isChecked = holder.binding.sbEnableCategory.isChecked
                category.packages?.forEach {
                    it.isEnabled = category.isChecked
                }
                notifyItemChanged(position)
            }
        }

        holder.binding.sbEnableCategory.setOnClickListener { view ->
            onCategorySwitchClick(view)
        }

        // The visible count is the number of packages, treating null as an empty list. A category
        // named X with 3 packages shows "X (3)", and the plugin labels appear. With 0 packages it
        // shows only "X" and hides both labels.
        if (packagesCount > 0) {
            holder.binding.tvPluginsLabel.visibility = View.VISIBLE
            holder.binding.tvEnabledServices.visibility = View.VISIBLE
            holder.binding.tvCategoryName.text =
                category.categoryName + " (" + packagesCount + ")"
        } else {
            holder.binding.tvPluginsLabel.visibility = View.GONE
            holder.binding.tvEnabledServices.visibility = View.GONE
            holder.binding.tvCategoryName.text = category.categoryName
        }
        holder.binding.tvCategoryName.setTextColor(Color.parseColor(res.template.spBravoVelSettings.textColor))
        holder.binding.tvCategoryDescription.setTextColor(Color.parseColor(res.template.spBravoVelSettings.textColor))
        holder.binding.tvCategoryDescription.text = category.categoryText

        holder.binding.elDetails.visibility =
            if (category.isExpanded) View.VISIBLE else View.GONE

        // The details view is toggled first, and its resulting visibility is stored in isExpanded.
        // The next rebind then keeps the same state and picks the matching up or down arrow.
        fun onExpandClick(view: View) {
            holder.binding.elDetails.toggleGoneVisibility()

            categories[position].isExpanded = holder.binding.elDetails.isVisible

            holder.binding.elDetails.post {
                notifyItemChanged(position)
            }
        }

        holder.binding.vExpandCollapseCategory.setOnClickListener { view ->
            onExpandClick(view)
        }

        // A new PluginAdapter is built on each bind over the same packages list. The callback sets
        // the package flag, then recounts enabled packages. For example, 2 of 3 enabled leaves the
        // category checked, while disabling the last one unchecks it.
        val pluginAdapter = PluginAdapter(
            res = res,
            mobilePackages = packages,
            onPackageClick = { mobilePackage, isChecked ->
                mobilePackage.isEnabled = isChecked
                // A category stays checked while any of its packages is enabled
                val enabledServicesCount = packages.filter { it.isEnabled }.size
                category.isChecked = enabledServicesCount > 0
                notifyItemChanged(position)
            }
        )
        holder.binding.rvPlugins.adapter = pluginAdapter

        // Only the last row hides its divider. With 4 categories, position 3 gives 3 <= 3, so the
        // divider is INVISIBLE and keeps its space.
        holder.binding.divider.visibility =
            if (categories.count() - 1 <= position) View.INVISIBLE else View.VISIBLE
    }

    override fun getItemCount(): Int = categories.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding =
            SpCategoryHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }
}
