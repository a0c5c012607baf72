/*
 * Repository holding an SPDataRequestConfig through BaseRepository; it declares no members of its
 * own beyond satisfying the contract's Repository interface.
 */
package ai.beltelor.mobileconsent.ui.preference_center.dsar

import ai.beltelor.mobileconsent.support.mvp.BaseRepository

class SPDataRequestRepository(
    config: SPDataRequestConfig
) : BaseRepository<SPDataRequestConfig>(config), SPDataRequestContract.Repository
