package ai.beltelor.mobileconsent.ui.common.text

import ai.beltelor.mobileconsent.support.mvp.BaseRepository

/** Shared repository logic for SPText. */
internal class SPTextRepository(
        config: SPTextConfig
) : BaseRepository<SPTextConfig>(config), SPTextContract.Repository
