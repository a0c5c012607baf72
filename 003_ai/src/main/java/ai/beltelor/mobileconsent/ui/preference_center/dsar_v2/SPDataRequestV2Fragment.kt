/*
 * Shows a data request form whose settings travel as one serialized config in the fragment
 * arguments. newInstance builds that config and stores it under "config". onViewCreated reads it
 * back and attaches the presenter with a repository built from it. The presenter then calls the
 * attach methods, which bind header text, the request type spinner, officer fields and the custom
 * controls list to the views. The FragmentComm methods let the host read the config, clear the
 * fields or collect their values, all by delegating to the presenter.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.data.enums.SPDataRequestTypeV2
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.databinding.SpDataRequestV2FragmentBinding
import ai.beltelor.mobileconsent.support.openUrl
import ai.beltelor.mobileconsent.ui.common.spinner.SPSpinnerContract
import ai.beltelor.mobileconsent.ui.common.spinner.mvp
import ai.beltelor.mobileconsent.ui.common.text.SPTextContract
import ai.beltelor.mobileconsent.ui.common.text.mvp

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

class SPDataRequestV2Fragment : Fragment(), SPDataRequestV2Contract.View,
    SPDataRequestV2Contract.FragmentComm {

    companion object {
        /**
         * The colour arguments are passed to SPDataRequestConfigFactory as they are. Because the
         * config sits in the arguments Bundle, the framework gives it back when it recreates the
         * fragment.
         */
        fun newInstance(
            form: SPDataRequestForm,
            showDPO: Boolean,
            selectedOption: SPDataRequestTypeV2,
            headingColor: String,
            textColor: String,
            linksColor: String
        ): SPDataRequestV2Fragment {
            val fragment = SPDataRequestV2Fragment()
            val args = Bundle()
            args.putSerializable(
                "config",
                SPDataRequestConfigFactory.build(
                    form, showDPO, selectedOption,
                    headingColor, textColor, linksColor
                )
            )
            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var binding: SpDataRequestV2FragmentBinding
    /**
     * One presenter lives as long as the fragment instance. It is attached in each onViewCreated
     * and detached in each onDestroyView, so it can serve more than one view in turn.
     */
    private val presenter = SPDataRequestV2Presenter()
    private var customControlsAdapter: SPCustomControlsAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SpDataRequestV2FragmentBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33 and later use the typed getSerializable. Older versions use the deprecated
        // untyped call with a safe cast. If the key is missing or holds another type, config is
        // null, the presenter is never attached and none of the attach methods run.
        val config = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("config", SPDataRequestConfigV2::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("config") as? SPDataRequestConfigV2
        }
        config?.let {
            presenter.onAttach(this, SPDataRequestV2Repository(it))
        }

        // Let the enclosing NestedScrollView handle scrolling of the custom controls list
        ViewCompat.setNestedScrollingEnabled(binding.rvCustomControls, false)
    }

    override fun onDestroyView() {
        // Detaching comes first, then the adapter reference is dropped, both before super. A new
        // view then starts with no adapter until attachCustomControlsAdapter runs again.
        presenter.onDetach()
        customControlsAdapter = null
        super.onDestroyView()
    }

    override fun attachHeaderTextPresenter(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository
    ) {
        // Each attach method wraps one binding view with mvp and gives it to the supplied
        // sub-presenter with its repository. binding must already be inflated, so these calls only
        // work after onCreateView.
        presenter.onAttach(binding.tvHeaderText.mvp(presenter), repository)
    }

    override fun attachRequestTypeSpinner(
        presenter: SPSpinnerContract.Presenter,
        repository: SPSpinnerContract.Repository
    ) {
        presenter.onAttach(binding.requestOptions.mvp(presenter), repository)
    }

    /**
     * Each call creates a new adapter and layout manager, which replace any earlier ones on the
     * list.
     */
    override fun attachCustomControlsAdapter(controls: List<SPCustomControlConfig>) {
        customControlsAdapter = SPCustomControlsAdapter(controls)
        binding.rvCustomControls.layoutManager = LinearLayoutManager(binding.rvCustomControls.context)
        binding.rvCustomControls.adapter = customControlsAdapter
    }

    override fun refreshCustomControls() {
        // Redraws the whole list. It does nothing when no adapter is attached, for example before
        // the first attach or after onDestroyView.
        customControlsAdapter?.notifyDataSetChanged()
    }

    override fun showDPOSection() {
        binding.llDPOContainer.visibility = View.VISIBLE
    }

    override fun hideDPOSection() {
        binding.llDPOContainer.visibility = View.GONE
    }

    override fun attachContactOurOfficerLabel(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository
    ) {
        presenter.onAttach(binding.tvContactOfficerLabel.mvp(presenter), repository)
    }

    override fun attachOfficerNameLabelPresenter(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository
    ) {
        presenter.onAttach(binding.tvOfficerNameLabel.mvp(presenter), repository)
    }

    override fun attachOfficerNamePresenter(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository
    ) {
        presenter.onAttach(binding.tvOfficerName.mvp(presenter), repository)
    }

    override fun attachOfficerEmailLabelPresenter(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository
    ) {
        presenter.onAttach(binding.tvOfficerEmailLabel.mvp(presenter), repository)
    }

    override fun attachOfficerEmailPresenter(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository,
        onTap: () -> Unit
    ) {
        presenter.onAttach(binding.tvOfficerEmail.mvp(presenter), repository)
        // The caller supplies the tap behaviour. The view only forwards the click.
        binding.tvOfficerEmail.setOnClickListener { onTap.invoke() }
    }

    override fun openUrl(url: String) {
        binding.root.context.openUrl(url)
    }

    override fun requestConfig(): SPDataRequestConfigV2? {
        // The return type allows null, so a host must handle the case where no config is
        // available.
        return presenter.onConfigRequest()
    }

    override fun clearFields() {
        presenter.onClearFieldsRequested()
    }

    override fun collectFormFields(): Map<String, String> {
        return presenter.collectFormFields()
    }
}
