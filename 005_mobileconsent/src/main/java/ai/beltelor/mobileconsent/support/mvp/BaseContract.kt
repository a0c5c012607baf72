/*
 * Base MVP contract: presenters attach to a view and a repository, and repositories expose a
 * serializable config and turn errors into display text.
 */
package ai.beltelor.mobileconsent.support.mvp

import ai.beltelor.mobileconsent.support.SPErrorCode

import java.io.Serializable

interface BaseContract {

    interface View
    interface Repository<T: Config> {
        val config: T
        fun localizeError(tr: Throwable?, errorCode: Int = SPErrorCode.UNIDENTIFIED_ERROR): String
    }
    interface Presenter<V: View, R: Repository<*>> {
        fun onAttach(view: V, repository: R)
        fun onDetach()
    }

    interface Config: Serializable {
        companion object {
            /**
             * Empty config for components that need no settings.
             */
            val stub: Config =
                object : Config {}
        }
    }

}
