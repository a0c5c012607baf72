/*
 * Binds each category translation of an API response into a card with an enable switch, a package
 * count, an expandable details area and a nested list of packages. Colors are parsed once from the
 * template settings when the adapter is built, then reused for every row and passed down to each
 * nested package adapter. The switches and the expand toggle change the category and package
 * objects in place, and each change is followed by a notify call so the row rebinds from that
 * shared state.
 */
package app.consent.preferences

import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpCategoryHolderBinding
import ai.beltelor.mobileconsent.support.extensions.style
import ai.beltelor.mobileconsent.support.extensions.toggleGoneVisibility
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class CategoryAdapter(private val response: SPBravoVelApiResponse) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val categories = response.translation.categoryTranslations

    /**
     * Color.parseColor throws IllegalArgumentException on an unparseable string, so a bad template
     * value makes adapter construction fail.
     */
    private val textColor = Color.parseColor(response.template.spBravoVelSettings.textColor)

    private val dropdownColor =
        Color.parseColor(response.template.spBravoVelSettings.dropdownColor)

    private val cardBackgroundColor = dropdownColor

    private val buttonBackgroundColor =
        Color.parseColor(response.template.spBravoVelSettings.buttonBackgroundColor)

    /**
     * 0.22 times 255 is 56.1, which truncates to alpha 56, about 22% opacity of the button color.
     */
    private val buttonBackgroundFadedColor =
        ColorUtils.setAlphaComponent(buttonBackgroundColor, 0.22.times(255).toInt())

    /**
     * Text color at alpha 240 colors the locked switch of essential categories.
     */
    private val essentialColor = ColorUtils.setAlphaComponent(textColor, 240)

    /**
     * Setting alpha 56 replaces the 240, so this value equals dropdownFadedColor.
     */
    private val essentialFadedColor = ColorUtils.setAlphaComponent(essentialColor, 0.22.times(255).toInt())

    private val dropdownFadedColor =
        ColorUtils.setAlphaComponent(textColor, 0.22.times(255).toInt())

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewBinding: SpCategoryHolderBinding =
            SpCategoryHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(viewBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder.
        with(holder as CategoryViewHolder) {

            if ((binding.root.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                binding.cvCategory.setCardBackgroundColor(Color.parseColor(response.template.spBravoVelSettings.backgroundColor))
            } else {
                binding.cvCategory.setCardBackgroundColor(Color.WHITE)
            }

            val category = categories[position]

            // The arrow icon follows the stored expanded flag, so a recycled holder shows the
            // right state for its new row.
            if (category.isExpanded) {
                binding.ivExpanded.setImageResource(R.drawable.ic_up_black_24)
            } else {
                binding.ivExpanded.setImageResource(R.drawable.ic_down_black_24)
            }

            // A null package list counts as empty, which gives zero services.
            val plugins = categories[position].packages ?: listOf()
            val services = plugins.size

            // Essential categories are locked on: the switch is disabled and forced checked
            // whatever category.isEnabled holds, and it takes the essential colors.
            if (category.isEssential) {
                binding.sbEnableCategory.isEnabled = false
                binding.sbEnableCategory.isChecked = true

                style(
                    binding.sbEnableCategory,
                    essentialColor,
                    essentialFadedColor,
                    dropdownColor,
                    dropdownFadedColor
                )

            } else {
                // Optional categories show their stored isEnabled and take the button colors.
                binding.sbEnableCategory.isEnabled = true
                binding.sbEnableCategory.isChecked = category.isEnabled

                style(
                    binding.sbEnableCategory,
                    buttonBackgroundColor,
                    buttonBackgroundFadedColor,
                    dropdownColor,
                    dropdownFadedColor
                )
            }

            binding.sbEnableCategory.setOnClickListener {
                // Posting defers the read of isChecked to a later pass of the main thread queue.
                // The new state is then copied to the category and to every one of its packages,
                // and the row rebinds so the nested list shows it.
                binding.sbEnableCategory.post {
                    category.isEnabled = binding.sbEnableCategory.isChecked
                    category.packages?.forEach { plugin ->
                        plugin.isEnabled = category.isEnabled
                    }
                    notifyItemChanged(position)
                }
            }

            // With packages present the name gets the count appended, e.g. three packages give
            // "name (3)"; with none, both labels are set to GONE and the bare name shows.
            if (services > 0) {
                binding.tvPluginsLabel.visibility = View.VISIBLE
                binding.tvEnabledServices.visibility = View.VISIBLE
                binding.tvCategoryName.text =
                    categories[position].categoryName + " (" + services + ")"
            } else {
                binding.tvPluginsLabel.visibility = View.GONE
                binding.tvEnabledServices.visibility = View.GONE
                binding.tvCategoryName.text = categories[position].categoryName
            }
            binding.cvCategory.setCardBackgroundColor(cardBackgroundColor)
            binding.tvCategoryName.setTextColor(textColor)
            binding.tvCategoryDescription.setTextColor(textColor)
            binding.tvCategoryDescription.text = categories[position].categoryText

            // Details visibility is restored from isExpanded on every bind, because a recycled
            // view may still show another row's state.
            val clCategoryDetails = binding.clDetails
            clCategoryDetails.visibility =
                if (category.isExpanded) View.VISIBLE else View.GONE

            binding.vExpandCollapseCategory.setOnClickListener {
                clCategoryDetails.toggleGoneVisibility()
                // The flag is read back from the visibility the toggle left, which keeps the
                // stored state and the view in step.
                category.isExpanded =
                    binding.clDetails.visibility == View.VISIBLE
                // The rebind is posted so it runs after the visibility change, and it refreshes
                // the arrow icon.
                binding.clDetails.post {
                    notifyItemChanged(position)
                }
            }

            binding.tvPluginsLabel.setTextColor(textColor)
            binding.tvEnabledServices.setTextColor(textColor)

            // packages
            ViewCompat.setNestedScrollingEnabled(binding.rvPlugins, false)
            // A new PluginAdapter is built on every bind over this category's own package list, so
            // package switches write straight into the objects the category holds.
            binding.rvPlugins.adapter =
                PluginAdapter(
                    response,
                    textColor,
                    buttonBackgroundColor,
                    buttonBackgroundFadedColor,
                    dropdownColor,
                    dropdownFadedColor,
                    { mobilePackage: SPMobilePackage, isChecked: Boolean ->
                        mobilePackage.isEnabled = isChecked
                        // The category counts as enabled while at least one package is on; e.g.
                        // turning off the only enabled one of two packages sets it to false.
                        category.isEnabled = plugins.count { plugin -> plugin.isEnabled } > 0
                        // This rebinds every category row, which also rebuilds each nested package
                        // adapter.
                        notifyDataSetChanged()
                    },
                    plugins
                )
            // Only the last row hides its divider, and INVISIBLE keeps its space; with four
            // categories, position 3 gives 3 <= 3 and hides it.
            binding.divider.visibility = if (categories.size - 1 <= position) View.INVISIBLE else View.VISIBLE
        }
    }

}
