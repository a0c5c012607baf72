/*
 * Builds a new Exception on each call, telling the caller to run DataFactory.create(context)
 * first. The exception is not thrown here.
 */
package data.factory

internal class MissingDataFactoryException private constructor() : () -> Exception {

    override fun invoke(): Exception = Exception(
        "Unable to access data factory!, make sure to call DataFactory.create(context)"
    )

    companion object {
        val instance by lazy(LazyThreadSafetyMode.PUBLICATION) { MissingDataFactoryException() }
    }
}
