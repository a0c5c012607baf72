/*
 * Builds the view configuration for the data request form screen from a form DTO and three
 * caller-chosen colours. A single build call returns an anonymous SPDataRequestConfigV2 whose
 * properties are all computed once, in declaration order, when that object is created. Data flows
 * from form.fields (static labels and request-type options), from form.customControls (mapped by
 * input type into text, checkbox/radio group or spinner configs) and from form.dpoName/dpoEmail
 * (the officer contact block). The SELECT branch also writes back into the form's control
 * translations, so building has a side effect on the passed-in DTO.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.Config
import ai.beltelor.mobileconsent.data.enums.SPCornerType
import ai.beltelor.mobileconsent.data.enums.SPDataRequestTypeV2
import ai.beltelor.mobileconsent.data.enums.SPFillType
import ai.beltelor.mobileconsent.data.enums.SPInputType
import ai.beltelor.mobileconsent.data.enums.SPVisibilityType
import ai.beltelor.mobileconsent.data.repository.dto.SPCustomControl
import ai.beltelor.mobileconsent.data.repository.dto.SPDataRequestForm
import ai.beltelor.mobileconsent.support.SPLogger
import ai.beltelor.mobileconsent.support.extensions.colorIntToHex
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonConfig
import ai.beltelor.mobileconsent.ui.common.label.SPLabelConfig
import ai.beltelor.mobileconsent.ui.common.text.SPTextConfig
import ai.beltelor.mobileconsent.ui.common.text.SPTextStyle
import android.graphics.Color
import android.text.InputType
import android.view.inputmethod.EditorInfo

/**
 * Holds no state of its own; every build call produces fresh config objects, so mutable fields
 * such as text, isChecked and selectedIndex are never shared between two builds.
 */
internal object SPDataRequestConfigFactory {

    /**
     * headingColor is used only for the header; textColor covers labels, options and inputs;
     * linksColor only the DPO email.
     */
    fun build(
        form: SPDataRequestForm,
        showDPO: Boolean,
        selectedOption: SPDataRequestTypeV2,
        headingColor: String,
        textColor: String,
        linksColor: String,
    ): SPDataRequestConfigV2 {
        // Short alias for form.fields; some initialisers below read form.fields directly, which
        // refers to the same object.
        val fields = form.fields

        return object : SPDataRequestConfigV2 {

            override val headerConfig: SPTextConfig = object : SPTextConfig {
                override val text: String = fields.header
                override val textColor: String = headingColor
                override var visibilityType: SPVisibilityType = SPVisibilityType.VISIBLE
            }

            override val requestTypeConfig: SPTextConfig = object : SPTextConfig {
                override val text: String = fields.requestTypeLabel
                override val textColor: String = textColor
                override var visibilityType: SPVisibilityType = SPVisibilityType.VISIBLE
            }

            /**
             * The request type is always marked required, and the red asterisk below is always
             * visible regardless of form data.
             */
            override val requestTypeRequired: Boolean = true

            override val requestTypeRequiredConfig: SPTextConfig = object : SPTextConfig {
                override val text: String = "*"
                override val textColor: String = "#FF0000"
                override var visibilityType: SPVisibilityType = SPVisibilityType.VISIBLE
            }

            override val requestTypeTextColor: String = textColor

            /**
             * Option order follows the iteration order of the options map's keys; toList takes a
             * snapshot, so later changes to the map do not change this list.
             */
            override val requestOptionTypes: List<SPDataRequestTypeV2> =
                form.fields.dataRequestTypeSection.options.keys.toList()

            /**
             * Must stay declared after requestOptionTypes, because initialisers run top to bottom
             * and this one reads that list. A type missing from the map gets an empty label via
             * orEmpty. Only the option equal to selectedOption starts checked; for example, with
             * keys [A, B, C] and selectedOption B, only B's button is checked, and if
             * selectedOption is not among the keys none are.
             */
            override val requestOptionConfigs: List<SPCompoundButtonConfig> =
                requestOptionTypes.map { type ->
                    val label = form.fields.dataRequestTypeSection.options[type].orEmpty()

                    object : SPCompoundButtonConfig {
                        override val label: String = label
                        override var interactionEnabled: Boolean = true
                        override var textColor: String = textColor
                        override var buttonTintColor: String = textColor
                        override var isChecked: Boolean = selectedOption == type
                        override val focusableViewConfig: FocusableViewConfig = object : FocusableViewConfig {
                            override var cornerType: SPCornerType = SPCornerType.SMOOTH
                            override var fillType: SPFillType = SPFillType.FILL
                            override var backgroundColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
                            override var unfocusedColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
                            override var focusColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
                            override var focusColorAlpha: Float? = 0.1f
                        }
                    }
                }

            /**
             * Keeps the original order of customControls but drops entries that have no
             * translation or an UNKNOWN input type, so the result can be shorter than the input.
             */
            override val controls: List<SPCustomControlConfig> =
                form.customControls.mapNotNull { control ->
                    if (!control.hasTranslation) {
                        // Untranslated controls are skipped with a warning rather than rendered
                        // with missing labels, because every branch below reads
                        // control.translation.
                        SPLogger.w(
                            "SPDataRequestConfigFactory",
                            "custom control of type ${control.inputType} has no Translation - control will not be rendered",
                        )
                        return@mapNotNull null
                    }

                    // Used as the lambda's result, so this when must cover every SPInputType
                    // value; adding a new enum value will not compile until it gets a branch here.
                    when (control.inputType) {
                        SPInputType.TEXT,
                        SPInputType.TEXT_AREA,
                        SPInputType.EMAIL,
                        SPInputType.PHONE,
                        -> object : SPCustomControlConfig.TextInputConfig {
                            override val spInputType: SPInputType = control.inputType
                            override val control: SPCustomControl = control
                            override val label: String = control.translation.label
                            override val hint: String = control.translation.placeholder
                            // Starts empty and is mutable so the view can store what the user
                            // types; the placeholder goes in hint instead.
                            override var text: String = ""
                            override val isRequired: Boolean = control.required
                            // Lists every enum value to stay exhaustive, although only TEXT,
                            // TEXT_AREA, EMAIL and PHONE reach this branch. TEXT_AREA combines the
                            // text class with the multi-line flag by bitwise or.
                            override val inputType: Int = when (control.inputType) {
                                SPInputType.TEXT_AREA -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                                SPInputType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                                SPInputType.PHONE -> InputType.TYPE_CLASS_PHONE
                                SPInputType.TEXT,
                                SPInputType.SELECT,
                                SPInputType.CHECKBOX,
                                SPInputType.RADIO_GROUP,
                                SPInputType.UNKNOWN,
                                SPInputType.single_select, SPInputType.multi_select, SPInputType.text, SPInputType.number,
                                SPInputType.date, SPInputType.file, SPInputType.switch, SPInputType.integer,
                                -> InputType.TYPE_CLASS_TEXT
                            }
                            // TEXT_AREA suppresses the editor action; all other single-line inputs
                            // get a Next action that moves focus onward.
                            override val imeOption: Int = when (control.inputType) {
                                SPInputType.TEXT_AREA -> EditorInfo.IME_FLAG_NO_ENTER_ACTION
                                SPInputType.EMAIL,
                                SPInputType.PHONE,
                                SPInputType.TEXT,
                                SPInputType.SELECT,
                                SPInputType.CHECKBOX,
                                SPInputType.RADIO_GROUP,
                                SPInputType.UNKNOWN,
                                SPInputType.single_select, SPInputType.multi_select, SPInputType.text, SPInputType.number,
                                SPInputType.date, SPInputType.file, SPInputType.switch, SPInputType.integer,
                                -> EditorInfo.IME_ACTION_NEXT
                            }
                            // Only TEXT_AREA may span two lines; every other text input is held to
                            // one line.
                            override val maxLines: Int = if (control.inputType == SPInputType.TEXT_AREA) 2 else 1
                            override var textColor: String = textColor
                            override var textHintColor: String = textColor
                            override val requiredIndicatorColor: String = "#FF0000"
                            override val focusableViewConfig: FocusableViewConfig = object : FocusableViewConfig {
                                override var cornerType: SPCornerType = SPCornerType.SMOOTH
                                override var fillType: SPFillType = SPFillType.FILL
                                override var backgroundColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
                                override var unfocusedColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
                                override var focusColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
                                override var focusColorAlpha: Float? = 0.1f
                            }
                        }

                        SPInputType.CHECKBOX,
                        SPInputType.RADIO_GROUP,
                        -> object : SPCustomControlConfig.CompoundButtonGroupConfig {
                            // One label with a required indicator heads the whole group, while
                            // each option below carries its own button label.
                            override val labelConfig: SPLabelConfig = object : SPLabelConfig {
                                override val label: String = control.translation.label
                                override val textColor: String = textColor
                                override val isRequired: Boolean = control.required
                                override val requiredIndicatorColor: String = "#FF0000"
                            }
                            // Creates one button per translated option, in order, all unchecked at
                            // first; an empty options list gives an empty group, and duplicate
                            // labels give duplicate buttons. Each button keeps a reference to its
                            // control so a selection can be tied back to it.
                            override val configs: List<SPCustomControlConfig.CompoundButtonConfig> =
                                control.translation.options.map { optionLabel ->
                                    object : SPCustomControlConfig.CompoundButtonConfig {
                                        override val spInputType: SPInputType = control.inputType
                                        override val control: SPCustomControl = control
                                        override val label: String = optionLabel
                                        override var interactionEnabled: Boolean = true
                                        override var textColor: String = textColor
                                        override var buttonTintColor: String = textColor
                                        override var isChecked: Boolean = false
                                        override val focusableViewConfig: FocusableViewConfig = object : FocusableViewConfig {
                                            override var cornerType: SPCornerType = SPCornerType.SMOOTH
                                            override var fillType: SPFillType = SPFillType.FILL
                                            override var backgroundColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
                                            override var unfocusedColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
                                            override var focusColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
                                            override var focusColorAlpha: Float? = 0.1f
                                        }
                                    }
                                }
                            override val spInputType: SPInputType = control.inputType
                            override val control: SPCustomControl = control
                        }

                        // A block rather than a single expression, because the DTO is updated
                        // before the config is returned as the branch's value.
                        SPInputType.SELECT -> {
                            val config = object : SPCustomControlConfig.SpinnerConfig {
                                override val spInputType: SPInputType = control.inputType
                                override val control: SPCustomControl = control
                                override val label: String = control.translation.label
                                override val items: List<String> = control.translation.options
                                // Index 0 matches the first option that is preselected into
                                // selectedOptions below.
                                override var selectedIndex: Int = 0
                                override val isRequired: Boolean = control.required
                                override val requiredIndicatorColor: String = "#FF0000"
                                override var textColor: String = textColor
                                override val focusableViewConfig: FocusableViewConfig = object : FocusableViewConfig {
                                    override var cornerType: SPCornerType = SPCornerType.SMOOTH
                                    override var fillType: SPFillType = SPFillType.FILL
                                    override var backgroundColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
                                    override var unfocusedColor: String = Config.INPUT_FIELD_BACKGROUND_COLOR
                                    // Unlike the other inputs, the spinner uses the focus overlay
                                    // colour at a lower alpha of 0.05 when focused.
                                    override var focusColor: String = Config.FOCUS_OVERLAY_COLOR
                                    override var focusColorAlpha: Float? = 0.05f
                                }
                            }

                            // Preselect the first option as the current selection.
                            val firstOption = control.translation.options.firstOrNull()
                            // Replaces any earlier selection in the shared DTO with the first
                            // option, so rebuilding resets a previous choice; for example, options
                            // [A, B] with selectedOptions [B] become [A]. With no options,
                            // selectedOptions is left as it was while selectedIndex stays 0.
                            if (firstOption != null) {
                                control.translation.selectedOptions.clear()
                                control.translation.selectedOptions.add(firstOption)
                            }

                            config
                        }

                        // UNKNOWN controls turn into null and are dropped by mapNotNull, without
                        // the warning logged for untranslated controls.
                        SPInputType.UNKNOWN,
                        SPInputType.single_select, SPInputType.multi_select, SPInputType.text, SPInputType.number,
                        SPInputType.date, SPInputType.file, SPInputType.switch, SPInputType.integer,
                        -> null
                    }
                }

            /**
             * Passed through unchanged; none of the officer configs below read this flag, their
             * visibility depends only on the name and email values.
             */
            override val showDPO: Boolean = showDPO

            override val contactOurOfficerLabel: SPTextConfig = object : SPTextConfig {
                override val text: String = fields.contactOurOfficerLabel
                override val textColor: String = textColor
                override var visibilityType: SPVisibilityType = SPVisibilityType.VISIBLE
            }

            override val officerNameLabelConfig: SPTextConfig = object : SPTextConfig {
                override val text: String = fields.dpoNameLabel
                override val textColor: String = textColor
                // Blank is tested after trimming, so a name of only spaces hides the label. The
                // label and the name value below use the same test, so they always show or hide
                // together.
                override var visibilityType: SPVisibilityType =
                    if (form.dpoName.trim().isEmpty()) {
                        SPVisibilityType.GONE
                    } else {
                        SPVisibilityType.VISIBLE
                    }
            }

            override val officerNameConfig: SPTextConfig = object : SPTextConfig {
                override val text: String = form.dpoName
                override val textColor: String = textColor
                override var visibilityType: SPVisibilityType =
                    if (form.dpoName.trim().isEmpty()) {
                        SPVisibilityType.GONE
                    } else {
                        SPVisibilityType.VISIBLE
                    }
            }

            override val officerEmailLabelConfig: SPTextConfig = object : SPTextConfig {
                override val text: String = fields.dpoEmailLabel
                override val textColor: String = textColor
                // Tied to dpoEmail rather than any label text, so the email label and email value
                // appear or disappear as a pair.
                override var visibilityType: SPVisibilityType =
                    if (form.dpoEmail.trim().isEmpty()) {
                        SPVisibilityType.GONE
                    } else {
                        SPVisibilityType.VISIBLE
                    }
            }

            override val officerEmailConfig: SPTextConfig = object : SPTextConfig {
                override val text: String = form.dpoEmail
                // Shown as a link: it uses linksColor instead of textColor and is underlined.
                override val textColor: String = linksColor
                override val styles: List<SPTextStyle> = listOf(SPTextStyle.UNDERLINE)
                // Color.TRANSPARENT is converted to a hex string so the highlight drawn when the
                // text is pressed stays invisible.
                override val highlightColor: String = Color.TRANSPARENT.colorIntToHex(true)
                override var visibilityType: SPVisibilityType =
                    if (form.dpoEmail.trim().isEmpty()) {
                        SPVisibilityType.GONE
                    } else {
                        SPVisibilityType.VISIBLE
                    }
                // The only focusable text item; it uses the link background and focus colours with
                // a small focus alpha, instead of the input-field colours used elsewhere.
                override val focusableViewConfig: FocusableViewConfig = object : FocusableViewConfig {
                    override var cornerType: SPCornerType = SPCornerType.SMOOTH
                    override var fillType: SPFillType = SPFillType.FILL
                    override var backgroundColor: String = Config.LINK_BACKGROUND_COLOR
                    override var unfocusedColor: String = Config.LINK_BACKGROUND_COLOR
                    override var focusColor: String = Config.LINK_FOCUS_COLOR
                    override var focusColorAlpha: Float? = 0.0786f
                }
            }
        }
    }
}
