/*
 * Holds an SPLabelConfig for the presenter through BaseRepository, adding nothing of its own.
 */
package ai.beltelor.mobileconsent.ui.common.label

import ai.beltelor.mobileconsent.support.mvp.BaseRepository

class SPLabelRepository(config: SPLabelConfig) : BaseRepository<SPLabelConfig>(config),
    SPLabelContract.Repository
