/*
 * Shows one row per mobile package with its name and a consent switch, using colors supplied by
 * the parent category adapter. Essential packages get a switch that is forced on, disabled and
 * hidden, and show the response's noOptOut text in its place. A switch click reports the package
 * and the switch's checked state to onPackageClick, where the package and its category are
 * updated, and then the row rebinds.
 */
package app.consent.preferences

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpPluginHolderBinding
import ai.beltelor.mobileconsent.support.extensions.style
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class PluginAdapter(
    private val response: SPBravoVelApiResponse,
    private val textColor: Int,
    private val enabledColor: Int,
    private val enabledFadedColor: Int,
    private val dropdownColor: Int,
    private val dropdownFadedColor: Int,
    private val onPackageClick: (SPMobilePackage, Boolean) -> Unit,
    private val mobilePackages: List<SPMobilePackage>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return mobilePackages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewBinding: SpPluginHolderBinding =
            SpPluginHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PluginViewHolder(viewBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        with(holder as PluginViewHolder) {


            val mobilePackage = mobilePackages[position]

            binding.tvPluginName.text = mobilePackage.name
            binding.tvPluginName.setTextColor(textColor)

            // Checked if essential or enabled, so an essential package always reads as on whatever
            // isEnabled holds.
            binding.sbServices.isEnabled = !mobilePackage.isEssential
            binding.sbServices.isChecked = mobilePackage.isEssential || mobilePackage.isEnabled

            binding.tvOptOutUnavailable.setTextColor(textColor)

            if (mobilePackage.isEssential) {
                // INVISIBLE rather than GONE keeps the switch's layout space.
                binding.sbServices.visibility = View.INVISIBLE
                binding.tvOptOutUnavailable.text = response.translation.noOptOut
            } else {
                // The text is cleared explicitly because a holder may be recycled from an
                // essential row.
                binding.tvOptOutUnavailable.text = ""
                binding.sbServices.visibility = View.VISIBLE
            }

            style(
                binding.sbServices,
                enabledColor,
                enabledFadedColor,
                dropdownColor,
                dropdownFadedColor
            )


            binding.sbServices.setOnClickListener {

                // The callback runs before the local rebind; the one from CategoryAdapter also
                // triggers a full rebind that replaces this adapter.
                onPackageClick(mobilePackage, binding.sbServices.isChecked)
                notifyItemChanged(position)
            }
        }
    }

}
