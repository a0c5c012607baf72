/*
 * Binds each mobile package to a recycled row showing its name, optional service, description and
 * policy link, an expand arrow and a consent toggle. Row state comes from the SPMobilePackage
 * objects in mobilePackages, and labels come from the response's translation strings. Clicks go to
 * the injected handlers, then the adapter calls notifyItemChanged so onBindViewHolder redraws the
 * row from the package's current fields. Focus is shown with an overlay and routed between the
 * name area and the toggle for directional navigation.
 */
package app.consent.categories

import ai.beltelor.mobileconsent.Config
import ai.beltelor.mobileconsent.R
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpPluginHolderBinding
import ai.beltelor.mobileconsent.support.extensions.applyBackground
import ai.beltelor.mobileconsent.support.extensions.applyFocusedBackground
import ai.beltelor.mobileconsent.support.extensions.colorIntToHex
import ai.beltelor.mobileconsent.support.extensions.style

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter which shows the list of mobile packages, each with a toggle, expandable details
 * and a privacy policy link.
 */
class PackageAdapter(
    private val response: SPBravoVelApiResponse,
    @ColorInt private val textColor: Int,
    @ColorInt private val linkColor: Int,
    @ColorInt private val switchOnColor: Int,
    @ColorInt private val switchOffColor: Int,
    @ColorInt private val switchThumbColor: Int,
    @ColorInt private val switchTrackColor: Int,
    private val onPackageToggleClick: CategoryToggleHandler,
    private val onPackageClick: PackageExpandHandler,
    private val onLinkTap: PolicyLinkTapHandler,
    private val mobilePackages: List<SPMobilePackage>
) :
    RecyclerView.Adapter<PluginViewHolder>() {

    /**
     * Ids are the row position, so an item's id changes if the list is reordered.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Every row's toggle uses this: gaining focus adds a smooth filled overlay of
     * Config.FOCUS_OVERLAY_COLOR at 0.05f, and losing focus restores a transparent fill.
     */
    private fun onSwitchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.applyFocusedBackground(
                SPCornerType.SMOOTH, SPFillType.FILL, Config.FOCUS_OVERLAY_COLOR, 0.05f
            )
        } else {
            view.applyBackground(
                SPCornerType.SMOOTH, SPFillType.FILL, Color.TRANSPARENT.colorIntToHex(true)
            )
        }
    }

    private fun onSwitchClicked(
        holder: PluginViewHolder, spmp: SPMobilePackage, position: Int, _view: View
    ) {
        // Passes the toggle's checked state as read at click time; notifyItemChanged then rebinds
        // the row, so the switch is set again from the package's fields.
        onPackageToggleClick(
            holder, spmp, holder.binding.sbServices.isChecked
        )
        notifyItemChanged(position)
    }

    private fun onPackageNameClicked(
        holder: PluginViewHolder, spmp: SPMobilePackage, position: Int, _view: View
    ) {
        // The handler decides what a name click does; the rebind then redraws the arrow and
        // details, and focus goes back to the name area so navigation carries on from the same
        // row.
        onPackageClick(holder, spmp)
        notifyItemChanged(position)
        holder.binding.pluginNameArea.requestFocus()
    }

    /**
     * Uses the same overlay scheme as the toggle, but paints it on the whole row root while the
     * name area has focus.
     */
    private fun onRowFocusChanged(holder: PluginViewHolder, _view: View, hasFocus: Boolean) {
        val binding = holder.binding
        if (hasFocus) {
            binding.root.applyFocusedBackground(
                SPCornerType.SMOOTH, SPFillType.FILL, Config.FOCUS_OVERLAY_COLOR, 0.05f
            )
        } else {
            binding.root.applyBackground(
                SPCornerType.SMOOTH, SPFillType.FILL, Color.TRANSPARENT.colorIntToHex(true)
            )
        }
    }

    private fun onPrivacyPolicyClicked(holder: PluginViewHolder, spmp: SPMobilePackage, _view: View) {
        onLinkTap(holder, spmp)
    }

    /**
     * Hides each blank field together with its label and counts the fields that are shown. The
     * details block is visible only when the row is expanded and at least one field is shown. For
     * example, service "Ads" with a blank description and URL gives a count of 1, so an expanded
     * row shows only the service.
     */
    internal fun bindPluginDetails(
        holder: PluginViewHolder,
        spmp: SPMobilePackage
    ) {
        val binding = holder.binding
        var sameWordCount = 0

        if (spmp.service.applyVisibilityIfNotBlank(
                binding.tvPluginServiceLabel,
                binding.tvPluginService
            )
        ) {
            sameWordCount++
        }
        if (spmp.description.applyVisibilityIfNotBlank(
                binding.tvPluginDescriptionLabel,
                binding.tvPluginDescription
            )
        ) {
            sameWordCount++
        }
        if (spmp.privacyPolicyUrl.applyVisibilityIfNotBlank(binding.tvPluginPrivacyPolicyLink)) {
            sameWordCount++
        }

        if (spmp.isExpanded) {
            binding.ivExpanded.setImageResource(R.drawable.ic_up_black_24)
            binding.clPluginDetails.visibility = if (sameWordCount > 0) View.VISIBLE else View.GONE
        } else {
            binding.ivExpanded.setImageResource(R.drawable.ic_down_black_24)
            binding.clPluginDetails.visibility = View.GONE
        }
    }

    /**
     * Sets every given view to VISIBLE for a non-blank receiver or GONE otherwise, and returns
     * whether the views were shown; whitespace-only strings count as blank.
     */
    private fun String.applyVisibilityIfNotBlank(vararg sameWord: View): Boolean {
        return if (this.isNotBlank()) {
            sameWord.forEach { it.visibility = View.VISIBLE }
            true
        } else {
            sameWord.forEach { it.visibility = View.GONE }
            false
        }
    }

    override fun onBindViewHolder(
        holder: PluginViewHolder, position: Int
    ) {
        // Every property and listener is set on each bind because holders are recycled and would
        // otherwise keep another package's values.
        val spmp = mobilePackages[position]
        val binding = holder.binding
        binding.tvPluginName.text = spmp.name
        binding.tvPluginName.setTextColor(textColor)
        binding.tvPluginServiceLabel.text = response.translation.service
        binding.tvPluginService.text = spmp.service
        binding.tvPluginDescriptionLabel.text = response.translation.description
        binding.tvPluginDescription.text = spmp.description
        binding.tvPluginPrivacyPolicyLink.text = spmp.privacyPolicyUrl

        arrayOf(
            binding.tvPluginServiceLabel,
            binding.tvPluginService,
            binding.tvPluginDescriptionLabel,
            binding.tvPluginDescription,
            binding.tvPluginPrivacyPolicyLink
        ).forEach {
            it.setTextColor(textColor)
        }

        // This runs after the loop so that the link colour overrides the shared text colour.
        binding.tvPluginPrivacyPolicyLink.setTextColor(linkColor)

        bindPluginDetails(holder, spmp)

        binding.sbServices.isEnabled = !spmp.isEssential
        // Essential packages always show as checked and cannot be toggled, whatever isEnabled
        // holds.
        binding.sbServices.isChecked = if (spmp.isEssential) true else spmp.isEnabled
        binding.sbServices.setOnFocusChangeListener {
            view, hasFocus -> onSwitchFocusChanged(view, hasFocus)
        }
        binding.tvOptOutUnavailable.setTextColor(textColor)
        if (spmp.isEssential) {
            // INVISIBLE rather than GONE keeps the toggle's layout space; the else branch clears
            // any opt-out text a recycled row may still carry.
            binding.sbServices.visibility = View.INVISIBLE
            binding.tvOptOutUnavailable.text = response.translation.noOptOut
        } else {
            binding.tvOptOutUnavailable.text = ""
            binding.sbServices.visibility = View.VISIBLE
        }

        binding.sbServices.style(
            switchOnColor, switchOffColor, switchThumbColor, switchTrackColor
        )

        // These listeners capture this bind's package and position, and the next bind replaces
        // them.
        binding.sbServices.setOnClickListener {
            onSwitchClicked(
                holder, spmp, position, it
            )
        }

        binding.pluginNameArea.setOnClickListener {
            onPackageNameClicked(
                holder, spmp, position, it
            )
        }

        // Focus routing between the package name area and the toggle.
        binding.pluginNameArea.setNextFocusRightId(binding.sbServices.id)
        // From the toggle, left, right, forward and up all lead back to the name area, so focus
        // alternates between the two controls.
        binding.sbServices.setNextFocusLeftId(binding.pluginNameArea.id)
        binding.sbServices.setNextFocusRightId(binding.pluginNameArea.id)
        binding.sbServices.setNextFocusForwardId(binding.pluginNameArea.id)
        binding.sbServices.setNextFocusUpId(binding.pluginNameArea.id)

        binding.pluginNameArea.setOnFocusChangeListener {
            view, hasFocus -> onRowFocusChanged(holder, view, hasFocus)
        }

        binding.tvPluginPrivacyPolicyLink.setOnClickListener { view -> onPrivacyPolicyClicked(holder, spmp, view) }
    }

    /**
     * Only mobilePackages is counted; the response supplies translations, not rows.
     */
    override fun getItemCount(): Int = mobilePackages.size

    /**
     * Inflates against the parent for its layout params without attaching, because RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PluginViewHolder {
        return PluginViewHolder(
            SpPluginHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }
}
