/*
 * Holds the spinner config for the presenter through the shared repository base.
 */
package ai.beltelor.mobileconsent.ui.common.spinner

import ai.beltelor.mobileconsent.support.mvp.BaseRepository

class SPSpinnerRepository(
    config: SPSpinnerConfig
) : BaseRepository<SPSpinnerConfig>(config), SPSpinnerContract.Repository
