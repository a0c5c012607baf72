/*
 * Implements the consent engine as a thin layer over a ConsentRepository. initialise checks the
 * auth key, builds the data layer through DataFactory, then hands the key to the repository and
 * returns its result. Each query method passes its arguments to the repository unchanged.
 * clearSession clears the repository first, then drops the companion's shared instance.
 */
package ai.beltelor.mobileconsent.consent_engine

import ai.beltelor.mobileconsent.data.DataFactory
import ai.beltelor.mobileconsent.data.dto.SPAuthKey
import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPMessage
import ai.beltelor.mobileconsent.data.enums.SPConsentStatus
import ai.beltelor.mobileconsent.data.repository.ConsentRepository
import ai.beltelor.mobileconsent.data.repository.dto.SPConsentData
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage

import android.content.Context

/**
 * This is the implementation [SPConsentEngine]
 *
 * @property repository the repository associated with the engine.
 */
internal class SPConsentEngineImpl : SPConsentEngine {
    /**
     * Resolved on first access and then cached, so that first access must come after
     * DataFactory.create or getConsentRepository throws.
     */
    private val repository: ConsentRepository by lazy {
        DataFactory.getConsentRepository()
    }

    /**
     * Initialise the consent engine
     *
     * @param appContext the application context
     * @param key the auth key of the app
     */
    internal fun initialise(appContext: Context, key: SPAuthKey): SPMessage {
        // Fails only when neither id is usable, for example a primary of " " with a null secondary
        // returns 401, while a blank primary with secondary "x" carries on.
        if (key.applicationId.isBlank() && key.secondaryApplicationId.isNullOrBlank()) {
            return SPMessage(401, "SDK Initialisation failed!")
        }

        // Must run before the repository call below, because that call is the first read of the
        // lazy repository property.
        DataFactory.create(appContext)

        return repository.initialise(key)
    }

    /** @see [SPConsentEngine.getClientId] */
    override fun getClientId(applicationId: String): SPDataMessage<String> {
        return repository.getClientId(applicationId)
    }

    /** @see [SPConsentEngine.getConsentStatus] */
    override fun getConsentStatus(applicationId: String): SPDataMessage<SPConsentStatus?> {
        return repository.getConsentStatus(applicationId)
    }

    /** @see [SPConsentEngine.getCollectedConsentInfo] */
    override fun getCollectedConsentInfo(applicationId: String): SPDataMessage<List<SPConsentData>?> {
        return repository.getCollectedConsentInfo(applicationId)
    }

    /** @see [SPConsentEngine.getPackage] */
    override fun getPackage(
        packageId: String,
        applicationId: String,
    ): SPDataMessage<SPMobilePackage?> {
        return repository.getPackage(packageId, applicationId)
    }

    /** @see [SPConsentEngine.clearSession] */
    override fun clearSession() {
        repository.clearSession()
        // After this the companion's isReady returns false, and the next initialise call builds a
        // fresh engine.
        SPConsentEngine.clearEngine()
    }
}
