package ai.beltelor.mobileconsent.ui.preference_center.dsar_v2

import ai.beltelor.mobileconsent.support.mvp.BaseRepository

/**
 * Repository implementation for data request v2 data.
 * 
 * This repository provides access to [SPDataRequestConfigV2] for the V2 data request UI components.
 */
internal class SPDataRequestV2Repository(config: SPDataRequestConfigV2) :
    SPDataRequestV2Contract.Repository, BaseRepository<SPDataRequestConfigV2>(config)
