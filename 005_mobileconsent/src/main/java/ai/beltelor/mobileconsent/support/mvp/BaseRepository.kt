/*
 * Shared repository base that stores the config and turns errors into display text.
 */
package ai.beltelor.mobileconsent.support.mvp

import ai.beltelor.mobileconsent.support.Strings
import ai.beltelor.mobileconsent.support.mvp.BaseContract.Config
import ai.beltelor.mobileconsent.support.mvp.BaseContract.Repository

abstract class BaseRepository<T : Config>(override val config: T) : Repository<T> {
    /**
     * Uses the throwable's localized message; a null throwable or a null message falls back to
     * text built from the error code.
     */
    override fun localizeError(tr: Throwable?, errorCode: Int): String =
        tr?.localizedMessage ?: Strings.unknownError(errorCode)
}
