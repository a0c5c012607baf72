/*
 * Serializable config saying whether a view is marked required, and in which color.
 */
package ai.beltelor.mobileconsent.support.mvp

import java.io.Serializable

interface RequiredIndicatorViewConfig : Serializable {

    val isRequired: Boolean
    val requiredIndicatorColor: String
}
