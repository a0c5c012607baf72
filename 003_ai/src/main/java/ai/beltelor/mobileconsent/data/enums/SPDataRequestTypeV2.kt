/*
 * Request types of the version-two data request form, each named by the translation key that
 * carries its option label.
 */
package ai.beltelor.mobileconsent.data.enums

enum class SPDataRequestTypeV2(val key: String) {
    EXPORT("RequestTypeExport"),
    DELETION("RequestTypeDeletion"),
    CORRECTION("RequestTypeCorrection"),
    OPT_OUT_DATA_PROCESSING("RequestTypeOptOutDataProcessing"),
    RESTRICT_DATA_PROCESSING("RequestTypeRestrictDataProcessing"),
    OBJECT_DATA_PROCESSING("RequestTypeObjectDataProcessing"),
    REQUEST_ON_BEHALF("RequestTypeRequestOnBehalf"),
    WITHDRAW_CONSENT("RequestTypeWithdrawConsent"),
    ACCESS("RequestTypeAccess");

    companion object {
        /**
         * Exact, case-sensitive match; an unknown key returns null.
         */
        fun fromKey(key: String): SPDataRequestTypeV2? = entries.firstOrNull { it.key == key }
    }
}
