/*
 * Binds each consent category from the response's translated list to a card row, with all colors
 * read once from the template settings. Each bind builds a new PackageAdapter for the row's nested
 * package list and passes it handlers tied to this category and holder. User choices are written
 * into the category objects themselves (isEnabled, isExpanded and each package's isEnabled).
 * notifyItemChanged then rebinds the row, so the views are redrawn from that state rather than
 * keeping their own.
 */
package app.consent.categories

import ai.beltelor.mobileconsent.Config
import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpCategoryHolderBinding
import ai.beltelor.mobileconsent.support.extensions.applyBackground
import ai.beltelor.mobileconsent.support.extensions.applyFocusedBackground
import ai.beltelor.mobileconsent.support.extensions.colorIntToHex
import ai.beltelor.mobileconsent.support.extensions.style
import ai.beltelor.mobileconsent.support.extensions.toColor
import ai.beltelor.mobileconsent.support.extensions.toggleGoneVisibility

import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class CategoryAdapter(
        res: SPBravoVelApiResponse,
        onLinkTap: PolicyLinkTapHandler,
) :
    RecyclerView.Adapter<CategoryViewHolder>() {

    private val response = res

    // Passed on to each package adapter.
    private val linkTapListener: PolicyLinkTapHandler = onLinkTap

    /**
     * These are the response's own objects, so the toggles and expansion below mutate them in
     * place and the response carries the user's choices.
     */
    private val categories: List<SPCategoryTranslations> =
            response.translation.categoryTranslations

    private val textColor: Int = (response.template.spBravoVelSettings.textColor ?: "").toColor()
    private val linksColor: Int =
            (response.template.spBravoVelSettings.linksColor ?: "").toColor()
    private val dropdownColor = response.template.spBravoVelSettings.dropdownColor.toColor()

    private val buttonBackgroundColor =
            response.template.spBravoVelSettings.buttonBackgroundColor.toColor()
    /**
     * An alpha of 56 out of 255 is about 22% opacity, so the tint is a faint version of the button
     * color; the 240 below leaves the essential switch at about 94%.
     */
    private val buttonBackgroundTint = ColorUtils.setAlphaComponent(buttonBackgroundColor, 56)

    private val essentialSwitchColor = ColorUtils.setAlphaComponent(textColor, 240)
    private val essentialSwitchTrack = ColorUtils.setAlphaComponent(essentialSwitchColor, 56)

    private val dropdownTrack = dropdownColor

    private val switchTrackColor: Int = ColorUtils.setAlphaComponent(textColor, 56)

    /**
     * Ids equal positions, and this adapter never reorders the list.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        if (holder.binding.root.context.resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        ) {
            holder.binding.cvCategory.setCardBackgroundColor(
                    response.template.spBravoVelSettings.backgroundColor.toColor()
            )
        } else {
            holder.binding.cvCategory.setCardBackgroundColor(Color.WHITE)
        }

        holder.binding.vExpandCollapseCategory.setOnFocusChangeListener { _, hasFocus ->
            onHighlightFocusChange(holder, hasFocus)
        }
        val category = categories[position]

        // The arrow is reset on every bind because views are recycled: it points up when the
        // details are open and down when they are closed.
        if (category.isExpanded) holder.binding.ivExpanded.setImageResource(
                R.drawable.ic_up_black_24
        )
        else holder.binding.ivExpanded.setImageResource(R.drawable.ic_down_black_24)

        val packages = category.packages ?: listOf()

        // Counts every package of the category, enabled or not; a null list counts as zero.
        val enabledServices = packages.size

        // An essential category shows a locked, checked switch whatever its isEnabled says, styled
        // from the text color instead of the button color.
        if (category.isEssential) {
            holder.binding.sbEnableCategory.isEnabled = false
            holder.binding.sbEnableCategory.isChecked = true
            holder.binding.sbEnableCategory.style(
                    essentialSwitchColor,
                    essentialSwitchTrack,
                    dropdownTrack,
                    switchTrackColor,
            )
        } else {
            holder.binding.sbEnableCategory.isEnabled = true
            holder.binding.sbEnableCategory.isChecked = category.isEnabled
            holder.binding.sbEnableCategory.style(
                    buttonBackgroundColor,
                    buttonBackgroundTint,
                    dropdownTrack,
                    switchTrackColor
            )
        }

        // The expand area's right focus goes to the switch, and the switch's left, right, forward
        // and up focus go back to the expand area, so key navigation moves between the two
        // controls of a row.
        holder.binding.vExpandCollapseCategory.nextFocusRightId = holder.binding.sbEnableCategory.id
        holder.binding.sbEnableCategory.nextFocusLeftId =
                holder.binding.vExpandCollapseCategory.id
        holder.binding.sbEnableCategory.nextFocusRightId =
                holder.binding.vExpandCollapseCategory.id
        holder.binding.sbEnableCategory.nextFocusForwardId =
                holder.binding.vExpandCollapseCategory.id
        holder.binding.sbEnableCategory.nextFocusUpId =
                holder.binding.vExpandCollapseCategory.id

        holder.binding.sbEnableCategory.setOnClickListener {
            onEnableSwitchClick(holder, category, position, it)
        }
        holder.binding.sbEnableCategory.setOnFocusChangeListener { _, hasFocus ->
            onSwitchFocusChange(holder.binding.sbEnableCategory, hasFocus)
        }

        // Example: a category named Ads with 3 packages shows "Ads (3)" along with the plugin
        // label and count views; with no packages it shows only the bare name.
        if (enabledServices > 0) {
            holder.binding.tvPluginsLabel.visibility = View.VISIBLE
            holder.binding.tvEnabledServices.visibility = View.VISIBLE
            holder.binding.tvCategoryName.text =
                    categories[position].categoryName + " (" + enabledServices + ")"
        } else {
            holder.binding.tvPluginsLabel.visibility = View.GONE
            holder.binding.tvEnabledServices.visibility = View.GONE
            holder.binding.tvCategoryName.text = categories[position].categoryName
        }
        holder.binding.cvCategory.setCardBackgroundColor(dropdownColor)
        holder.binding.tvCategoryName.setTextColor(textColor)

        holder.binding.tvCategoryDescription.setTextColor(textColor)
        holder.binding.tvCategoryDescription.text = categories[position].categoryText
        // Visibility comes from the stored isExpanded flag, so a rebind restores the open or
        // closed state.
        holder.binding.clDetails.visibility =
                if (categories[position].isExpanded) View.VISIBLE else View.GONE

        holder.binding.vExpandCollapseCategory.setOnClickListener {
            onExpandClick(holder, position, it)
        }
        holder.binding.tvPluginsLabel.setTextColor(textColor)
        holder.binding.tvEnabledServices.setTextColor(textColor)

        // Nested scrolling is off, so the outer list does the scrolling; with no item animator,
        // package rows redraw without animation.
        ViewCompat.setNestedScrollingEnabled(holder.binding.rvPlugins, false)
        holder.binding.rvPlugins.itemAnimator = null

        // The new adapter is built from the current package objects, so no state is kept in the
        // previous one.
        holder.binding.rvPlugins.adapter =
                PackageAdapter(
                        response,
                        textColor,
                        linksColor,
                        buttonBackgroundColor,
                        buttonBackgroundTint,
                        dropdownTrack,
                        switchTrackColor,
                        CategoryToggleHandler(category, packages, holder),
                        PackageExpandHandler(holder),
                        linkTapListener,
                        packages,
                )
                        .apply { setHasStableIds(true) }

        // Hides the divider on the last row but keeps its space: with 4 categories, position 3
        // gives 3 <= 3, so the divider is made invisible.
        holder.binding.divider.visibility =
                if (categories.size - 1 <= position) View.INVISIBLE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * attachToParent is false because RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(SpCategoryHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    private fun onEnableSwitchClick(
            holder: CategoryViewHolder,
            category: SPCategoryTranslations,
            position: Int,
            view: View
    ) {

        // Posted, so the category update and the rebind run after the click has been dispatched,
        // not during it.
        holder.binding.sbEnableCategory.post {
            applyCategoryEnabled(category, holder, position)
        }
    }

    private fun applyCategoryEnabled(
            category: SPCategoryTranslations,
            holder: CategoryViewHolder,
            position: Int
    ) {
        // Reads the new state from the switch instead of flipping the stored flag.
        category.isEnabled = holder.binding.sbEnableCategory.isChecked

        // Cascades to every package, so one switch turns all of a category's packages on or off; a
        // null package list is skipped.
        category.packages?.forEach { it.isEnabled = category.isEnabled }

        // The rebind rebuilds the nested adapter, so the package rows show the cascaded state.
        refreshItem(position)
    }

    /**
     * On focus, draws the focus overlay color on the highlighter behind the expand area; on losing
     * focus, clears it to transparent.
     */
    private fun onHighlightFocusChange(holder: CategoryViewHolder, hasFocus: Boolean) {
        if (hasFocus) {
            holder.binding.vExpandCollapseCategoryHighlighter.applyFocusedBackground(
                    SPCornerType.SMOOTH,
                    SPFillType.FILL,
                    Config.FOCUS_OVERLAY_COLOR,
                    0.05f,
            )
        } else {
            holder.binding.vExpandCollapseCategoryHighlighter.applyBackground(
                    SPCornerType.SMOOTH,
                    SPFillType.FILL,
                    Color.TRANSPARENT.colorIntToHex(true)
            )
        }
    }

    /**
     * Same focus styling as the expand highlight, but drawn on the focused view itself.
     */
    private fun onSwitchFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.applyFocusedBackground(
                    SPCornerType.SMOOTH,
                    SPFillType.FILL,
                    Config.FOCUS_OVERLAY_COLOR,
                    0.05f,
            )
        } else {
            view.applyBackground(
                    SPCornerType.SMOOTH,
                    SPFillType.FILL,
                    Color.TRANSPARENT.colorIntToHex(true)
            )
        }
    }

    private fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    private fun onExpandClick(holder: CategoryViewHolder, position: Int, view: View) {
        // Toggles first and then stores the resulting visibility as isExpanded, so the flag
        // matches what is shown.
        holder.binding.clDetails.toggleGoneVisibility()

        val category = categories[position]
        category.isExpanded = holder.binding.clDetails.visibility == View.VISIBLE

        // The posted rebind redraws the arrow icon and the nested list from the new flag.
        holder.binding.clDetails.post { refreshItem(position) }
    }
}
