/*
 * When attached, the presenter launches one coroutine on the IO dispatcher that fetches the image
 * from the repository and passes it to the view. Failures are only logged, so the view stays
 * unchanged. Detaching cancels the coroutine scope.
 */
package ai.beltelor.mobileconsent.ui.common.image

import ai.beltelor.mobileconsent.support.SPCoroutineFactory
import ai.beltelor.mobileconsent.support.SPLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SPImagePresenter : SPImageContract.Presenter {
    private val coroutineDelegate =
        SPCoroutineFactory.create(Dispatchers.IO)

    override fun onAttach(view: SPImageContract.View, repository: SPImageContract.Repository) {
        coroutineDelegate.scope.launch {
            try {
                val result = repository.downloadImage()
                // renderImage changes Android views, so it has to run on the main thread and not
                // on the IO dispatcher.
                withContext(Dispatchers.Main) {
                    view.renderImage(result)
                }
            } catch (e: Exception) {
                SPLogger.e("ImagePresenter", "Error loading logo image: ${e.message}")
            }
        }
    }

    override fun onDetach() {
        coroutineDelegate.cancel()
    }
}
