/*
 * Names the accept, reject and customize actions, each with a capitalized key.
 */
package ai.beltelor.mobileconsent.data.enums

internal enum class SPUserConsentActionType(val key: String) {
    ACCEPT("Accept"),
    REJECT("Reject"),
    CUSTOMIZE("Customize")
}
