/*
 * Turns one category's translations into the settings for a checkbox. The label comes from the
 * category name. Essential categories cannot be toggled. The checked state is read from and
 * written to the category itself, so a toggle changes the shared category object.
 */
package ai.beltelor.mobileconsent.ui.consent_banner.configs

import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.support.mvp.FocusableViewConfig
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonConfig

internal class ConsentBannerCategoryCheckboxConfig(
    val category: SPCategoryTranslations,
    override var textColor: String,
    override var buttonTintColor: String,
    override val focusableViewConfig: FocusableViewConfig
) : SPCompoundButtonConfig {

    override var label: String = category.categoryName
    /**
     * Set once at construction, so a later change to isEssential does not reach this flag.
     */
    override var interactionEnabled: Boolean = !category.isEssential

    // Backed directly by the category so the checkbox always reflects its current state
    override var isChecked: Boolean
        get() = category.isEnabled
        set(value) {
            category.isEnabled = value
        }
}
