/*
 * Connects the image presenter to a view that shows an ImageResult and to a repository whose
 * suspend call produces that result.
 */
package ai.beltelor.mobileconsent.ui.common.image

import ai.beltelor.mobileconsent.support.mvp.BaseContract

interface SPImageContract {
    interface View : BaseContract.View {
        fun renderImage(result: ImageResult)
    }

    interface Repository : BaseContract.Repository<BaseContract.Config> {
        suspend fun downloadImage(): ImageResult
    }

    interface Presenter : BaseContract.Presenter<View, Repository>
}
