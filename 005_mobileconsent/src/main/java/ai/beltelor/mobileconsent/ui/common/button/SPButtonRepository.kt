/*
 * Holds a button's SPButtonConfig for the presenter, with storage and access provided by
 * BaseRepository.
 */
package ai.beltelor.mobileconsent.ui.common.button

import ai.beltelor.mobileconsent.support.mvp.BaseRepository
import ai.beltelor.mobileconsent.ui.common.button.SPButtonContract.Repository

internal class SPButtonRepository(
    config : SPButtonConfig
) : BaseRepository<SPButtonConfig>(config), Repository
