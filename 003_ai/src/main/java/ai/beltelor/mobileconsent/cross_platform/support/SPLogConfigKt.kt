/*
 * Applies one log config by setting the matching SPLogger flag. For DEBUG, the enabled value is
 * dropped and nothing changes.
 */
package ai.beltelor.mobileconsent.cross_platform.support

import ai.beltelor.mobileconsent.support.SPLogger

fun SPLogger.configure(config: SPLogConfig) {
    when (config.type) {
        SPLogType.INFO -> INFO_LOGS_ENABLED = config.enabled
        SPLogType.WARNING -> WARNING_LOGS_ENABLED = config.enabled
        SPLogType.ERROR -> ERROR_LOGS_ENABLED = config.enabled

        // DEBUG logs have no switch
        else -> {}
    }
}
