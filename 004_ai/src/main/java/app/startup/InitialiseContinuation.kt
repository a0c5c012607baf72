/*
 * Continuation that re-enters SPConsentEngineImpl.initialise when resumed. It stores the resume
 * result, sets the top bit of label and calls initialise again through a cast function reference,
 * passing this object as the continuation and null for the context and key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.startup

import ai.beltelor.mobileconsent.consent_engine.SPConsentEngineImpl
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class InitialiseContinuation(val engine: SPConsentEngineImpl, continuation: Continuation<Any?>?):
    ContinuationImpl(continuation) {
    var label = 0
    var result: Result<Any?> = Result.success(null)
    var authKey: SPAuthKey? = null
    var appContext: Context? = null

    var savedEngine: SPConsentEngineImpl? = null

    public override fun invokeSuspend(result: Result<Any?>): Any?{
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit and leaves label's lower bits unchanged.
        label = label or Int.MIN_VALUE
        // Re-enters the suspending initialise, handing it this continuation
        @Suppress("UNCHECKED_CAST")
        val initialise = SPConsentEngineImpl::initialise as
                (SPConsentEngineImpl, Context?, SPAuthKey?, Continuation<Any?>) -> Any?
        return initialise(engine, null, null, this)
    }

}
