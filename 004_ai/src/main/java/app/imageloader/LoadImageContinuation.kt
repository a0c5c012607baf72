/*
 * Holds the suspended state of the loadImage extension between its suspension points. The
 * file-level suppression lets it extend the internal ContinuationImpl. Its fields keep the
 * binding, url, placeholder and last result, and label records which step to resume from.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.imageloader

import ai.beltelor.mobileconsent.databinding.SpImageBinding
import ai.beltelor.mobileconsent.support.extensions.loadImage
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadImageContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var binding: SpImageBinding? = null
    var label: Int = 0

    var url: String? = null
    var placeholder: Int? = null
    var result: Any? = null

    /**
     * Stores the result and then calls loadImage again with null arguments and this object.
     * loadImage therefore takes its inputs from these fields instead of from the arguments.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit marks a resumed call so loadImage continues from its saved state
        this.label = this.label or Integer.MIN_VALUE
        @Suppress("UNCHECKED_CAST")
        return (SpImageBinding::loadImage as (SpImageBinding?, String?, Int?, Continuation<Any?>) -> Any?)(
            null,
            null,
            null,
            this
        )
    }
}
