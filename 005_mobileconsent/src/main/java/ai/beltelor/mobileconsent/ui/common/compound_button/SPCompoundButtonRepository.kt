/*
 * Wraps a compound button config in the base repository to fulfil the contract.
 */
package ai.beltelor.mobileconsent.ui.common.compound_button

import ai.beltelor.mobileconsent.support.mvp.BaseRepository

class SPCompoundButtonRepository(
    config: SPCompoundButtonConfig
) : BaseRepository<SPCompoundButtonConfig>(config), SPCompoundButtonContract.Repository
