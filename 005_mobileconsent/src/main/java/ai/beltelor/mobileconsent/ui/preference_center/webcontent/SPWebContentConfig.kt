/*
 * Serializable settings for the web-content screen: content type, HTML body, colour strings and
 * application id, passed to the fragment inside its arguments Bundle.
 */
package ai.beltelor.mobileconsent.ui.preference_center.webcontent

import ai.beltelor.mobileconsent.support.mvp.BaseContract

import java.io.Serializable

interface SPWebContentConfig : BaseContract.Config, Serializable {
    val type: SPWebContentType
    val htmlContent: String
    val backgroundColor: String
    val textColor: String
    val linksColor: String
    val lineColor: String
    val applicationId: String
}
