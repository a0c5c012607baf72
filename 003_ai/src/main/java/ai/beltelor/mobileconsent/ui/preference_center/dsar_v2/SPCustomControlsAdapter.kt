/*
 * Renders a list of custom form controls in a RecyclerView, choosing one of three view types from
 * each control's input type. getItemViewType maps the type, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder attaches a fresh presenter built from that position's
 * config. Each bind first detaches the presenter the holder kept from its previous bind, so a
 * recycled holder's old presenter no longer drives the view. Compound button groups nest a second
 * adapter, which is reused and given the new group config when the holder already has one.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.data.enums.SPInputType
import ai.beltelor.mobileconsent.databinding.SpCompoundButtonGroupBinding
import ai.beltelor.mobileconsent.databinding.SpSpinnerBinding
import ai.beltelor.mobileconsent.databinding.SpTextInputBinding
import ai.beltelor.mobileconsent.ui.common.label.SPLabelPresenter
import ai.beltelor.mobileconsent.ui.common.label.SPLabelRepository
import ai.beltelor.mobileconsent.ui.common.label.mvp
import ai.beltelor.mobileconsent.ui.common.spinner.SPSpinnerPresenter
import ai.beltelor.mobileconsent.ui.common.spinner.SPSpinnerRepository
import ai.beltelor.mobileconsent.ui.common.spinner.mvp
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputConfig
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputPresenter
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputRepository
import ai.beltelor.mobileconsent.ui.common.text_input.mvp
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dsar.holders.SpinnerViewHolder
import dsar.holders.TextInputViewHolder

/**
 * List order defines adapter positions; the adapter only reads the list.
 */
class SPCustomControlsAdapter(private val controls: List<SPCustomControlConfig>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * View type ids returned by getItemViewType; onCreateViewHolder treats any id other than
         * spinner or compound group as text input.
         */
        private const val VIEW_TYPE_TEXT_INPUT = 0
        private const val VIEW_TYPE_COMPOUND_GROUP = 1
        private const val VIEW_TYPE_SPINNER = 2
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // VIEW_TYPE_TEXT_INPUT, and any other unmatched id, goes to the else branch and gets a
        // text input holder.
        return when (viewType) {
            VIEW_TYPE_SPINNER -> SpinnerViewHolder(
                SpSpinnerBinding.inflate(
                    inflater,
                    viewGroup,
                    false
                )
            )

            VIEW_TYPE_COMPOUND_GROUP -> CompoundButtonGroupViewHolder(
                SpCompoundButtonGroupBinding.inflate(
                    inflater,
                    viewGroup,
                    false
                )
            )

            else -> TextInputViewHolder(SpTextInputBinding.inflate(inflater, viewGroup, false))
        }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Dispatch is on the holder's class, not the view type; each block reads
        // controls[position] again and acts only if the config has the expected interface.
        if (viewHolder is TextInputViewHolder) {
            val config = controls[position]
            // Detach the presenter from this holder's last bind before replacing it, so it stops
            // updating the reused view.
            viewHolder.presenter?.onDetach()
            val presenter = SPTextInputPresenter()
            viewHolder.presenter = presenter
            // The presenter is stored and wrapped before the config check; it is attached to its
            // repository only when the config is an SPTextInputConfig.
            val view = viewHolder.binding.mvp(presenter)

            if (config is SPTextInputConfig) {
                presenter.onAttach(view, SPTextInputRepository(config))
            }
        }
        if (viewHolder is CompoundButtonGroupViewHolder) {
            val config = controls[position]
            if (config is SPCustomControlConfig.CompoundButtonGroupConfig) {
                viewHolder.labelPresenter?.onDetach()
                val labelPresenter = SPLabelPresenter()
                viewHolder.labelPresenter = labelPresenter
                labelPresenter.onAttach(
                    viewHolder.binding.label.mvp(labelPresenter),
                    SPLabelRepository(config.labelConfig)
                )
                // A recycled holder may already own a nested adapter: then only its groupConfig is
                // swapped and all rows redrawn; otherwise a new one is created from this control's
                // input type and config.
                val adapter = viewHolder.binding.rvCompoundButtons.adapter
                if (adapter is SPCompoundButtonGroupAdapter && adapter.groupConfig.spInputType == config.spInputType) {
                    adapter.groupConfig = config
                    adapter.notifyDataSetChanged()
                } else {
                    viewHolder.binding.rvCompoundButtons.adapter = SPCompoundButtonGroupAdapter(config.spInputType, config)
                }
            }
        }
        if (viewHolder is SpinnerViewHolder) {
            val config = controls[position]
            if (config is SPCustomControlConfig.SpinnerConfig) {
                viewHolder.presenter?.onDetach()
                // The spinner presenter gets a selection action built from this same config.
                val presenter = SPSpinnerPresenter(SpinnerSelectionAction(config))
                viewHolder.presenter = presenter
                val view = viewHolder.binding.mvp(presenter)

                presenter.onAttach(view, SPSpinnerRepository(config))
            }
        }
    }

    override fun getItemCount(): Int = controls.size

    /**
     * The when covers every SPInputType, so no else is needed. UNKNOWN and the text-like types
     * share the text input, RADIO_GROUP, CHECKBOX, single_select and multi_select share the group
     * holder, and SELECT alone maps to a spinner. Example: a CHECKBOX control yields 1, so its
     * holder is CompoundButtonGroupViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (controls[position].spInputType) {
        SPInputType.TEXT,
        SPInputType.TEXT_AREA,
        SPInputType.EMAIL,
        SPInputType.PHONE,
        SPInputType.UNKNOWN,
        SPInputType.text, SPInputType.number,
        SPInputType.date, SPInputType.file, SPInputType.switch, SPInputType.integer,
        -> VIEW_TYPE_TEXT_INPUT
        SPInputType.RADIO_GROUP,
        SPInputType.CHECKBOX, SPInputType.single_select, SPInputType.multi_select -> VIEW_TYPE_COMPOUND_GROUP
        SPInputType.SELECT -> VIEW_TYPE_SPINNER
    }
}
