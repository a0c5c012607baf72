/*
 * Hosts the data request form as an MVP view. newInstance packs a DataRequestConfig into the
 * arguments. onViewCreated reads that config back and attaches the fragment's presenter to a
 * repository built from it. The attach, show, hide and refresh overrides each bind or update one
 * widget from the view binding, while requestConfig and clearFields forward to the same presenter.
 * The binding is a lateinit assigned in onCreateView, so any method that touches it before then
 * throws UninitializedPropertyAccessException. onDestroyView detaches the presenter and removes
 * the focus listener.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.data.enums.SPDataRequestField
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.databinding.SpDataRequestFragmentBinding
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.openUrl
import ai.beltelor.mobileconsent.ui.common.text.SPTextContract
import ai.beltelor.mobileconsent.ui.common.text.mvp
import ai.beltelor.mobileconsent.ui.common.text_input.SPTextInputContract
import ai.beltelor.mobileconsent.ui.common.text_input.mvp
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment

internal class SPDataRequestFragment : Fragment(), SPDataRequestContract.View, SPDataRequestContract.FragmentComm {

    companion object {

        /**
         * Builds the config eagerly from the raw form data and stores it as a Serializable under
         * "config". That key must match the one onViewCreated reads.
         */
        fun newInstance(
            form: SPDataRequestForm,
            requiredFields: List<SPDataRequestField>,
            selectedOption: String,
            headingColor: String,
            textColor: String,
            linksColor: String
        ): SPDataRequestFragment =
            SPDataRequestFragment()
                .apply {
                    arguments = Bundle().apply {
                        putSerializable(
                            "config",
                            DataRequestConfig(
                                fields = form.fields,
                                requiredFields = requiredFields,
                                textColor = textColor,
                                headingColor = headingColor,
                                selectedOption = selectedOption,
                                form = form,
                                linksColor = linksColor
                            )
                        )
                    }
                }
    }

    private lateinit var binding: SpDataRequestFragmentBinding

    /**
     * Created together with the fragment and kept for its whole life. onViewCreated attaches it
     * and onDestroyView detaches it, so a recreated view reattaches the same instance.
     */
    private val presenter = SPDataRequestPresenter()

    /**
     * Kept so refreshRequestOptions can notify single rows; it stays null until
     * attachRequestOptionsAdapter runs.
     */
    private var requestOptionAdapter: SPRequestOptionAdapter? = null

    /**
     * Kept so onDestroyView can remove the same listener it added.
     */
    private var focusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null

    /**
     * Inflates without the container and assigns the lateinit binding before returning its root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = SpDataRequestFragmentBinding
        .inflate(inflater)
        .also { binding = it }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The typed getSerializable overload exists only from API 33. Older releases offer only
        // the untyped, deprecated call, which is why that branch casts.
        val config =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(
                    "config",
                    SPDataRequestConfig::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable("config") as SPDataRequestConfig
            }

        // Without a config the repository is never built and the presenter is not attached.
        config?.let {
            presenter.onAttach(
                view = this,
                repository = SPDataRequestRepository(config = it)
            )
        }
        // Log focus changes for debugging
        focusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
            if (newFocus != null) {
                SPLogger.d("Focus", "Now focused: ${newFocus.getIdName()} (${newFocus.javaClass.simpleName})")
            } else {
                SPLogger.d("Focus", "No view currently focused")
            }
        }.also { binding.root.viewTreeObserver.addOnGlobalFocusChangeListener(it) }

    }

    /**
     * Turns a view id into its resource entry name. A view without an id gives "no-id". An id with
     * no resource entry, such as one from View.generateViewId, makes getResourceEntryName throw,
     * and that yields "unknown".
     */
    fun View.getIdName(): String = try {
        if (id != View.NO_ID) resources.getResourceEntryName(id) else "no-id"
    } catch (e: Exception) {
        "unknown"
    }

    /**
     * Every attach method follows this pattern: it wraps one bound widget with mvp(presenter) and
     * passes the result as the view to that presenter's onAttach, together with the given
     * repository.
     */
    override fun attachHeaderTextPresenter(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository,
    ) {
        presenter.onAttach(
            view = binding.tvHeaderText.mvp(presenter),
            repository = repository
        )
    }

    override fun attachYourNameInputPresenter(
        presenter: SPTextInputContract.Presenter,
        repository: SPTextInputContract.Repository,
    ) {
        presenter.onAttach(
            view = binding.nameInput.mvp(presenter),
            repository = repository
        )
    }

    override fun attachYourEmailInputPresenter(
        presenter: SPTextInputContract.Presenter,
        repository: SPTextInputContract.Repository,
    ) {
        presenter.onAttach(
            view = binding.emailInput.mvp(presenter),
            repository = repository
        )
    }

    override fun attachAddressInputPresenter(
        presenter: SPTextInputContract.Presenter,
        repository: SPTextInputContract.Repository
    ) {
        presenter.onAttach(
            view = binding.addressInput.mvp(presenter),
            repository = repository
        )
    }

    override fun attachPhoneInputPresenter(
        presenter: SPTextInputContract.Presenter,
        repository: SPTextInputContract.Repository
    ) {
        presenter.onAttach(
            view = binding.phoneInput.mvp(presenter),
            repository = repository
        )
    }

    override fun attachMessageInputPresenter(
        presenter: SPTextInputContract.Presenter,
        repository: SPTextInputContract.Repository
    ) {
        presenter.onAttach(
            view = binding.messageInput.mvp(presenter),
            repository = repository
        )
    }

    override fun attachRequestTypeLabel(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository
    ) {
        presenter.onAttach(
            view = binding.tvRequestTypeLabel.mvp(presenter),
            repository = repository
        )
    }

    override fun attachRequestTypeRequiredLabel(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository
    ) {
        presenter.onAttach(
            view = binding.tvRequestTypeRequired.mvp(presenter),
            repository = repository
        )
    }

    /**
     * Uses View.GONE rather than INVISIBLE, so hiding the marker also frees its layout space.
     */
    override fun showRequestTypeRequiredLabel() {
        binding.tvRequestTypeRequired.visibility = View.VISIBLE
    }

    override fun hideRequestTypeRequiredLabel() {
        binding.tvRequestTypeRequired.visibility = View.GONE
    }

    /**
     * Builds the options adapter around the given adapter presenter, sets it on rvRequestOptions,
     * and keeps it for later row refreshes.
     */
    override fun attachRequestOptionsAdapter(
        adapterPresenter: SPDataRequestContract.RequestOptionsAdapterPresenter,
        adapterRepository: SPDataRequestContract.RequestOptionsAdapterRepository
    ) {
        requestOptionAdapter = SPRequestOptionAdapter(presenter = adapterPresenter)
            .also { binding.rvRequestOptions.adapter = it }
    }

    /**
     * Rebinds only the row at position, then moves focus to the message input. If no adapter is
     * attached, the rebind is skipped but the focus still moves.
     */
    override fun refreshRequestOptions(position: Int) {
        requestOptionAdapter?.notifyItemChanged(position)
        binding.messageInput.etInputField.requestFocus()
    }

    override fun attachContactOurOfficerLabel(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository
    ) {
        presenter.onAttach(
            view = binding.tvContactOfficerLabel.mvp(presenter),
            repository = repository
        )
    }

    override fun attachOfficerNameLabelPresenter(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository
    ) {
        presenter.onAttach(
            view = binding.tvOfficerNameLabel.mvp(presenter),
            repository = repository
        )
    }

    override fun attachOfficerNamePresenter(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository
    ) {
        presenter.onAttach(
            view = binding.tvOfficerName.mvp(presenter),
            repository = repository
        )
    }

    override fun attachOfficerEmailLabelPresenter(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository
    ) {
        presenter.onAttach(
            view = binding.tvOfficerEmailLabel.mvp(presenter),
            repository = repository
        )
    }

    /**
     * The click listener is set after the presenter attach and replaces any earlier listener on
     * tvOfficerEmail, so a tap runs only the latest onTap.
     */
    override fun attachOfficerEmailPresenter(
        presenter: SPTextContract.Presenter,
        repository: SPTextContract.Repository,
        onTap: () -> Unit
    ) {
        presenter.onAttach(
            view = binding.tvOfficerEmail.mvp(presenter),
            repository = repository
        )

        binding.tvOfficerEmail.setOnClickListener { onTap() }
    }

    /**
     * Detaches the presenter first, while the views still exist, then removes the focus listener
     * and calls super last. isAlive is checked because removing a listener from a dead
     * ViewTreeObserver throws IllegalStateException.
     */
    override fun onDestroyView() {
        presenter.onDetach()
        focusChangeListener?.let { listener ->
            val observer = binding.root.viewTreeObserver
            if (observer.isAlive) observer.removeOnGlobalFocusChangeListener(listener)
        }
        focusChangeListener = null
        super.onDestroyView()
    }

    /**
     * Opens the URL through the openUrl extension on the root view's context.
     */
    override fun openUrl(url: String) {
        binding.root.context.openUrl(url)
    }

    /**
     * Answers from the presenter, not from the arguments Bundle, and the result can be null.
     */
    override fun requestConfig(): SPDataRequestConfig? = presenter.onConfigRequest()

    /**
     * Clearing is handed to the presenter; the fragment never touches the inputs here itself.
     */
    override fun clearFields() {
        presenter.onClearFieldsRequested()
    }

    /**
     * delay is in milliseconds. The runnable is posted to the name input, focuses it, and then
     * scrolls the root to (0, 0). Calling again before the delay has passed queues a second
     * runnable rather than replacing the first.
     */
    override fun focusFirstInputFieldAndScrollToTop(delay: Long) {
        binding.nameInput.etInputField.postDelayed({
            binding.nameInput.etInputField.requestFocus()
            binding.root.scrollTo(0, 0)
        },
            delay
        )
    }
}
