/*
 * Lists the packages of one category, each with a name, a switch and a no-opt-out note. A package
 * marked essential cannot be toggled: its switch is disabled, forced on and hidden, and the
 * template's no-opt-out text is shown in its place. This adapter never changes a package itself.
 * It reports each switch click through onPackageClick, and the caller updates the flag and the
 * parent category.
 */
package app.bravovel.internal

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelApiResponse
import ai.beltelor.mobileconsent.databinding.SpPluginHolderBinding
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class PluginAdapter(
    private val res: SPBravoVelApiResponse,
    private val onPackageClick: (SPMobilePackage, Boolean) -> Unit,
    private val mobilePackages: List<SPMobilePackage>
) : RecyclerView.Adapter<PluginViewHolder>() {

    override fun onBindViewHolder(holder: PluginViewHolder, position: Int) {
        val mobilePackage = mobilePackages[position]
        holder.binding.tvPluginName.text = mobilePackage.name
        holder.binding.sbServices.isEnabled = !mobilePackage.isEssential
        holder.binding.sbServices.isChecked =
            if (mobilePackage.isEssential) true else mobilePackage.isEnabled
        // INVISIBLE hides the switch but keeps its layout space. The else branch clears the note
        // and shows the switch again, so a recycled holder does not keep state from an essential
        // package it showed before.
        if (mobilePackage.isEssential) {
            holder.binding.sbServices.visibility = View.INVISIBLE
            holder.binding.tvOptOutUnavailable.text =
                res.template.templateTranslation.noOptOut
            holder.binding.tvOptOutUnavailable.setTextColor(
                Color.parseColor(
                    res.template.spBravoVelSettings.textColor
                )
            )
        } else {
            holder.binding.tvOptOutUnavailable.text = ""
            holder.binding.sbServices.visibility = View.VISIBLE
        }

        fun onPluginSwitchClick(view: View) {
            // Passes the switch's current checked state along with the bound package object.
            onPackageClick(mobilePackage, holder.binding.sbServices.isChecked)
        }

        holder.binding.sbServices.setOnClickListener { view ->
            onPluginSwitchClick(view)
        }
    }

    override fun getItemCount(): Int = mobilePackages.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PluginViewHolder {
        val binding =
            SpPluginHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PluginViewHolder(binding)
    }

}
