/*
 * Builds a new Exception on each call, telling callers to run DataFactory.create(context) first.
 */
package app.datafactory

internal object DataFactoryMissingError : () -> Exception {
  override fun invoke() = Exception("Unable to access data factory!, make sure to call DataFactory.create(context)")
}
