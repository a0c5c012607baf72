/*
 * Shows one compound button group as a nested list, with radio buttons for single_select and
 * RADIO_GROUP and checkboxes for multi_select and CHECKBOX on every row. Each row binds one entry
 * of groupConfig.configs. A tap updates that entry's isChecked and the group's
 * translation.selectedOptions label list, which the presenter joins into form values, and then
 * redraws the changed rows. Other input types get an
 * empty placeholder view that onBindViewHolder leaves unbound.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.data.enums.SPInputType
import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding
import ai.beltelor.mobileconsent.databinding.SpRadioButtonBinding
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonConfig
import dsar.holders.CheckboxViewHolder
import dsar.holders.RadioButtonViewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Nested RecyclerView adapter for compound button group
 */
internal class SPCompoundButtonGroupAdapter(
    val type: SPInputType,
    var groupConfig: SPCustomControlConfig.CompoundButtonGroupConfig
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The when must cover every SPInputType, so a new input type will not compile until it is
        // listed here.
        return when (type) {
            SPInputType.single_select, SPInputType.RADIO_GROUP -> {
                val binding = SpRadioButtonBinding.inflate(layoutInflater, parent, false)
                RadioButtonViewHolder(binding)
            }
            SPInputType.multi_select, SPInputType.CHECKBOX -> {
                val binding = SpCheckboxBinding.inflate(layoutInflater, parent, false)
                CheckboxViewHolder(binding)
            }
            SPInputType.TEXT, SPInputType.TEXT_AREA, SPInputType.EMAIL, SPInputType.PHONE, SPInputType.SELECT, SPInputType.UNKNOWN,
            SPInputType.text,
            SPInputType.number,
            SPInputType.date,
            SPInputType.file,
            SPInputType.switch,
            SPInputType.integer -> {
                // Not handled inside compound groups
                object : RecyclerView.ViewHolder(View(parent.context)) {}
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val config = groupConfig.configs[position]
        when (viewHolder) {
            is CheckboxViewHolder -> {
                // Toggles the label in and out of the list, so selectedOptions keeps tap order:
                // tapping B then A gives [B, A], later joined as "B, A", and tapping B again
                // removes it.
                viewHolder.bind(config) { _, repo ->
                    val label = (repo.config as SPCompoundButtonConfig).label
                    val selected = groupConfig.control.translation.selectedOptions
                    if (selected.contains(label)) {
                        selected.remove(label)
                        (repo.config as SPCompoundButtonConfig).isChecked = false
                    } else {
                        selected.add(label)
                        (repo.config as SPCompoundButtonConfig).isChecked = true
                    }
                    notifyItemChanged(position)
                }
            }
            is RadioButtonViewHolder -> {
                viewHolder.bind(config) { view, repo ->
                    val label = (repo.config as SPCompoundButtonConfig).label
                    val selected = groupConfig.control.translation.selectedOptions

                    // Tapping the row that is already checked changes nothing, so a radio choice
                    // can be replaced but never cleared here.
                    val oldSelectedIndex =
                        groupConfig.configs.indexOfFirst { it.isChecked }
                    if (oldSelectedIndex != position) {
                        selected.clear()
                        selected.add(label)
                        groupConfig.configs.forEachIndexed { index, cfg ->
                            cfg.isChecked = index == position
                        }
                        // oldSelectedIndex is -1 when no row was checked, so there is no old row
                        // to redraw.
                        if (oldSelectedIndex != -1) notifyItemChanged(oldSelectedIndex)
                        notifyItemChanged(position)
                    }
                }
            }

            else -> {

            }
        }
    }

    /**
     * The row count follows configs, the same list the bind step indexes by position.
     */
    override fun getItemCount(): Int = groupConfig.configs.size
}
