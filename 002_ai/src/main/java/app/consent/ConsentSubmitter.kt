/*
 * Wraps the items in an SPConsentAction and submits them through the consent repository. The
 * reject flag chooses REJECT or ACCEPT and is also passed on unchanged.
 */
package app.consent

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPConsentAction
import ai.beltelor.mobileconsent.data.enums.SPUserConsentActionType

suspend fun ConsentSubmitter(
    consentItems: ArrayList<Any>,
    reject: Boolean,
    clientId: String
) = DataFactory.consentRepository.submitConsentAction(
    SPConsentAction(consentItems),
    if (reject) SPUserConsentActionType.REJECT else SPUserConsentActionType.ACCEPT,
    clientId,
    reject
)
