/*
 * Supplies the text input's single config to its presenter through BaseRepository.
 */
package ai.beltelor.mobileconsent.ui.common.text_input

import ai.beltelor.mobileconsent.support.mvp.BaseRepository

internal class SPTextInputRepository(
    config: SPTextInputConfig,
) : BaseRepository<SPTextInputConfig>(config),
    SPTextInputContract.Repository
