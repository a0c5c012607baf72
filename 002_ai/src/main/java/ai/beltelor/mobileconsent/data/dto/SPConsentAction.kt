/*
 * Serializable holder for a list of category translations, empty when none is given.
 */
package ai.beltelor.mobileconsent.data.dto

import ai.beltelor.mobileconsent.data.repository.dto.SPBravoVelTemplateCategoryTranslation

import java.io.Serializable

class SPConsentAction(
    val categories: List<SPBravoVelTemplateCategoryTranslation> = emptyList(),
) : Serializable
