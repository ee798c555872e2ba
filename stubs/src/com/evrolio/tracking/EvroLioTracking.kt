// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the tracker the app initializes with its configuration. It gets the tracking identifier from the
// tracking API (through the project's own internal/api client), hands it to the delegate, and sends
// every reported event there. The API host is the URL of the system property API_URL_PROPERTY (the
// tracking stand-in server of stubs/server/standin/tracking sets it); without it nothing leaves the
// device.
package com.evrolio.tracking

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.evrolio.tracking.data.EvroLioTrackingConfiguration
import com.evrolio.tracking.data.TrackingIdentifier
import com.evrolio.tracking.delegate.EvroLioTrackingDelegate
import com.evrolio.tracking.internal.api.ApiClient
import com.evrolio.tracking.internal.api.request.ArtemisIdRequest
import com.evrolio.tracking.internal.api.request.EventRequest
import com.evrolio.tracking.internal.api.request.IdentifyRequest
import com.evrolio.tracking.internal.api.request.TrackedEvent
import com.evrolio.tracking.internal.network.NetworkClient
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

object EvroLioTracking {
    private const val TAG = "EvroLioTracking"
    private const val PREFS = "evrolio_tracking"
    private const val IDS = "ids"
    private const val API_URL_PROPERTY = "evrolio.tracking.standin.url"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val identifierMutex = Mutex()
    private var debugMode = false
    private var configuration: EvroLioTrackingConfiguration? = null
    private var delegate: EvroLioTrackingDelegate? = null
    private var apiClient: ApiClient? = null
    private var preferences: SharedPreferences? = null

    /**
     * The user context sent with every event; set by updateUserData, logout, updateSSO and
     * updateActiveSubscriber.
     */
    private val user = linkedMapOf<String, Any?>()

    private var trackingIdentifier: TrackingIdentifier? = null

    fun setDebugMode(enabled: Boolean) {
        debugMode = enabled
    }

    fun initialize(
        application: Application,
        configuration: EvroLioTrackingConfiguration,
        delegate: EvroLioTrackingDelegate?
    ) {
        this.configuration = configuration
        this.delegate = delegate
        preferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        apiClient = apiUrl()?.let { ApiClient(configuration.apiKey, it, NetworkClient(debugMode)) }
        scope.launch { retrieveIdentifier() }
    }

    private fun apiUrl(): URL? {
        val root = System.getProperty(API_URL_PROPERTY) ?: return null
        return runCatching { URL(if (root.endsWith("/")) root else "$root/") }.getOrNull()
    }

    private suspend fun retrieveIdentifier(): TrackingIdentifier? = identifierMutex.withLock {
        trackingIdentifier?.let { return@withLock it }
        storedIds()?.let { ids ->
            return@withLock assign(TrackingIdentifier(ids.getValue("artemis"), ids))
        }
        val configuration = configuration ?: return@withLock null
        val client = apiClient
        if (client == null) {
            fail(TrackingIdentifierError.NoApiHost)
            return@withLock null
        }
        try {
            val response = client.getArtemisId(ArtemisIdRequest(configuration.tenantId, configuration.appRootPath))
            val ids = response.body()?.ids?.ids
            if (!response.isSuccessful || ids == null || ids["artemis"].isNullOrEmpty()) {
                fail(TrackingIdentifierError.InvalidResponse(response.code()))
                null
            } else {
                preferences?.edit()?.putString(IDS, JSONObject(ids as Map<*, *>).toString())?.apply()
                assign(TrackingIdentifier(ids.getValue("artemis"), ids))
            }
        } catch (e: Exception) {
            fail(TrackingIdentifierError.Network(e))
            null
        }
    }

    private fun storedIds(): Map<String, String>? {
        val json = preferences?.getString(IDS, null) ?: return null
        return runCatching {
            val obj = JSONObject(json)
            obj.keys().asSequence().associateWith { obj.getString(it) }
        }.getOrNull()?.takeIf { !it["artemis"].isNullOrEmpty() }
    }

    private fun assign(identifier: TrackingIdentifier): TrackingIdentifier {
        trackingIdentifier = identifier
        delegate?.evroLioTrackingDidAssignTrackingIdentifier(this, identifier)
        return identifier
    }

    private fun fail(error: TrackingIdentifierError) {
        delegate?.evroLioTrackingDidFailToRetrieveTrackingIdentifier(this, error)
    }

    internal fun updateUser(values: Map<String, Any?>, identify: Boolean) {
        synchronized(user) {
            user.putAll(values)
        }
        if (!identify) return
        val configuration = configuration ?: return
        val client = apiClient ?: return
        scope.launch {
            val identifier = retrieveIdentifier() ?: return@launch
            try {
                client.identify(IdentifyRequest(configuration.tenantId, identifier.ids, currentUser()))
            } catch (e: Exception) {
                log("Identify failed: $e")
            }
        }
    }

    internal fun clearUser() {
        synchronized(user) {
            user.remove("userId")
            user.remove("email")
            user["loggedIn"] = false
        }
    }

    private fun currentUser(): Map<String, Any?> = synchronized(user) { LinkedHashMap(user) }

    /**
     * Sends one event with the configuration's structure, the user context and the identifier.
     * Before initialize, and without an API host, the event is dropped.
     */
    internal fun report(name: String, data: Map<String, Any?>) {
        val configuration = configuration
        val client = apiClient
        if (configuration == null || client == null) {
            log("Event $name dropped: tracking not initialized or no API host")
            return
        }
        val event = TrackedEvent(name, System.currentTimeMillis(), data)
        val user = currentUser()
        scope.launch {
            val identifier = retrieveIdentifier()
            try {
                val response = client.send(
                    EventRequest(
                        tenantId = configuration.tenantId,
                        ids = identifier?.ids.orEmpty(),
                        appRootPath = configuration.appRootPath,
                        structurePath = configuration.defaultStructurePath,
                        adsArea = configuration.adsArea,
                        user = user,
                        events = listOf(event)
                    )
                )
                if (!response.isSuccessful) log("Event $name rejected: ${response.code()}")
            } catch (e: Exception) {
                log("Event $name not sent: $e")
            }
        }
    }

    private fun log(message: String) {
        if (debugMode) Log.d(TAG, message)
    }
}
