/*
 * Serializable holder of category translations; with no argument it carries an empty list.
 */
package ai.beltelor.mobileconsent.data.dto

import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import java.io.Serializable

class SPConsentAction(
    val categories: List<SPCategoryTranslations> = emptyList(),
) : Serializable
