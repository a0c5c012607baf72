/*
 * Pairs a data-request type with the compound-button presenter and repository for its option; as a
 * data class, equality compares all three.
 */
package app.consent.requests

import ai.beltelor.mobileconsent.data.enums.SPDataRequestType
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonPresenter
import ai.beltelor.mobileconsent.ui.common.compound_button.SPCompoundButtonRepository

data class RequestTypeContainer(
    val requestType: SPDataRequestType,
    val presenter: SPCompoundButtonPresenter,
    val repository: SPCompoundButtonRepository
)
