/*
 * Gson-mapped log switch that pairs a level with an enabled flag, kept whole by @Keep.
 */
package ai.beltelor.mobileconsent.cross_platform.support

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
class SPLogConfig(
    @SerializedName("type")
    val type: SPLogType, @SerializedName("enabled")
    val enabled: Boolean
): Serializable
