/*
 * Records whether consent was given for all, some or none.
 */
package ai.beltelor.mobileconsent.data.enums

enum class SPConsentGiven(val key: String) {
    ALL("All"),
    PARTIAL("Partial"),
    NONE("None")
}
