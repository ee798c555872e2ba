/*
 * Starts the app process in two phases. onCreate sets up the app version, logging, the secure
 * config reader, Firebase and Branch, then returns. When onRemoteConfigFetchFinish runs, it starts
 * Jalvibex from the lazily built configuration, reads all config, and starts the module, GDPR
 * consent handling and tracking. Last, it sets the initialized flag in Config and calls each
 * registered InitializationConfigurationListener. Screens register and unregister through the add
 * and remove methods. A listener added after that single notification is not called by this class.
 */
package pl.privozo.onetaudio

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.evrolio.gdpr.EvroLioGDPR
import com.evrolio.gdpr.EvroLioGDPRError
import com.evrolio.gdpr.EvroLioGDPRListener
import com.evrolio.gdpr.EvroLioGDPRUIConfig
import com.evrolio.logger.RingLogger
import com.evrolio.tracking.EvroLioTracking
import com.evrolio.tracking.TrackingIdentifierError
import com.evrolio.tracking.data.EvroLioTrackingConfiguration
import com.evrolio.tracking.data.TrackingIdentifier
import com.evrolio.tracking.delegate.EvroLioTrackingDelegate
import pl.lordator.android.webview.configuration.WebViewConfiguration
import pl.lordator.android.webview.configuration.WebViewConfigurationProvider
import pl.privozo.onetaudio.configuration.get
import pl.privozo.onetaudio.core.AudioClubModule
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.error.ImpossibruLogger
import pl.privozo.onetaudio.core.ui.splash.InitializableApplication
import pl.privozo.onetaudio.core.ui.splash.InitializationConfigurationListener
import pl.privozo.onetaudio.core.utils.AppVersion
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory.APP_START
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory.RING_PUBLISHING_TRACKING
import pl.privozo.onetaudio.core.utils.jalvibex.JalvibexConfiguration
import pl.privozo.onetaudio.core.utils.jalvibex.JalvibexSDK

open class AudioClubApplication : Application(), WebViewConfigurationProvider, RemoteConfigNotifier,
    InitializableApplication {
    /**
     * Listeners are called in the order they were added. Adding the same listener twice makes it
     * run twice per notification.
     */
    private var initializationConfigurationListeners: MutableList<InitializationConfigurationListener> =
        mutableListOf()

    /**
     * Lazy, so one reader instance is shared by jalvibexConfiguration and SecureConfigReader.
     */
    private val remoteConfigReader by lazy { RemoteConfigReader() }

    // Remote config values take precedence over the build-time defaults
    private val jalvibexConfiguration by lazy {
        // Built once, on first access when the settings fetch has finished (a first install has
        // no earlier values); later remote values do not rebuild it. A fallback of a different
        // type throws ClassCastException.
        JalvibexConfiguration(
            token = remoteConfigReader.getString(BuildConfigInterface.JALVIBEX_TOKEN.name)
                ?: get<Any?>(BuildConfigInterface.JALVIBEX_TOKEN) as String,
            enabledOnStart = remoteConfigReader.getBoolean(
                BuildConfigInterface.JALVIBEX_ENABLED_ON_START.name
            ) ?: get<Any?>(BuildConfigInterface.JALVIBEX_ENABLED_ON_START) as Boolean,
            canBeEnabledByForce = remoteConfigReader.getBoolean(
                BuildConfigInterface.JALVIBEX_CAN_BE_ENABLED_WITH_FORCE.name
            ) ?: get<Any?>(BuildConfigInterface.JALVIBEX_CAN_BE_ENABLED_WITH_FORCE) as Boolean,
            timeToSwitchOffBugTracker = remoteConfigReader.getInt(
                BuildConfigInterface.JALVIBEX_DAYS_TO_SWITCH_OFF_BUG_TRACKERS.name
            ) ?: get<Any?>(BuildConfigInterface.JALVIBEX_DAYS_TO_SWITCH_OFF_BUG_TRACKERS) as Int
        ).also {
            // The copy with an empty token keeps the real token out of the log while the other
            // fields are still shown.
            RingLogger.info("Jalvibex initialized with configuration: ${it.copy(token = "")}", APP_START)
        }
    }

    /**
     * Each consent update re-runs the Facebook SDK check, so it follows the current vendor
     * consent. Of the errors, only CLOSE_FORM_WITH_ERROR is reported; the rest are dropped
     * silently.
     */
    private val consentListener = object : EvroLioGDPRListener {
        override fun onConsentsUpdated() {
            initializeFacebookSDK()
        }

        override fun onError(error: EvroLioGDPRError, detailMessage: String) {
            if (error == EvroLioGDPRError.CLOSE_FORM_WITH_ERROR) {
                val message = "In EvroLioGDPRListener consent form is " +
                    "closed because of error: $detailMessage)"
                ImpossibruLogger.logError(message)
            }
        }
    }

    /**
     * Only logs the outcome of tracking identifier assignment. The identifier is not stored here.
     */
    private val evroLioTrackingDelegate = object : EvroLioTrackingDelegate {
        override fun evroLioTrackingDidAssignTrackingIdentifier(
            evroLioTracking: EvroLioTracking,
            identifier: TrackingIdentifier
        ) {
            RingLogger.info(
                "ApiService: received tracking identifier: " + identifier,
                RING_PUBLISHING_TRACKING
            )
        }

        override fun evroLioTrackingDidFailToRetrieveTrackingIdentifier(
            evroLioTracking: EvroLioTracking,
            error: TrackingIdentifierError
        ) {
            RingLogger.warning(
                "ApiService: did fail to retrieve tracking identifier: " + error,
                RING_PUBLISHING_TRACKING
            )
        }
    }

    /**
     * WebViews get no share button, while JavaScript may open windows and use the bridge.
     */
    override fun createWebViewConfiguration(): WebViewConfiguration =
        WebViewConfiguration(
            webViewConfiguration = WebViewConfiguration.Settings(
                isShareButtonEnabled = false,
                isJavaScriptOpenWindowsAllowed = true,
                isJavaScriptBridgeEnabled = true
            )
        )

    override fun onCreate() {
        // AudioLogger must be set up before JalvibexSDK.initialize (onRemoteConfigFetchFinish),
        // because that call first reads jalvibexConfiguration, which logs through RingLogger.
        super.onCreate()
        AppVersion.initialize(this)
        AudioLogger.initialize()
        SecureConfigReader.initialize(remoteConfigReader, this, this)
        FirebaseApp.initializeApp(this)
        AudioClubModule.initializeBranch(this)
        enableCrashlyticsCollectionOnDebug()
    }

    private fun enableCrashlyticsCollectionOnDebug() {}

    /**
     * Jalvibex starts first, so bug tracking covers the later steps. initializeConfig calls
     * readAll before GDPR and tracking read their values through SecureConfigReader. Listeners are
     * notified only after every SDK call has returned.
     */
    override fun onRemoteConfigFetchFinish() {
        RingLogger.info("On remote config fetch finish", APP_START)
        JalvibexSDK.initialize(jalvibexConfiguration, this)
        initializeConfig()
        initializeAudioClubModule()
        initializeGdpr()
        initializeTracking()
        notifyActivityConfigurationIsInitialized()
    }

    private fun initializeAudioClubModule() {
        AudioClubModule.initialize(this)
    }

    /**
     * Both branches set the auto-init and auto-log flags. So a call made after consent is
     * withdrawn switches them off again rather than leaving them as they were.
     */
    private fun initializeFacebookSDK() {
        if (EvroLioGDPR.getInstance().areVendorConsentsGiven()) {
            RingLogger.info("Initialize FacebookSDK", APP_START)
            FacebookSdk.sdkInitialize(this)
            FacebookSdk.setAutoInitEnabled(true)
            FacebookSdk.setAutoLogAppEventsEnabled(true)
        } else {
            RingLogger.info(
                "FacebookSDK not initialized because of no consent",
                APP_START
            )
            FacebookSdk.setAutoInitEnabled(false)
            FacebookSdk.setAutoLogAppEventsEnabled(false)
        }
    }

    private fun initializeTracking() {
        RingLogger.info("Initialize tracking", APP_START)
        // Each value is cast directly. A null or differently typed value throws here and stops the
        // rest of onRemoteConfigFetchFinish, including the listener notification. The List<String>
        // cast does not check element types.
        val evroLioTrackingConfiguration = EvroLioTrackingConfiguration(
            tenantId = SecureConfigReader.read(
                BuildConfigInterface.TRACKING_TENANT_ID
            ) as String,
            apiKey = SecureConfigReader.read(
                BuildConfigInterface.TRACKING_API_KEY
            ) as String,
            appRootPath = SecureConfigReader.read(
                BuildConfigInterface.TRACKING_APP_ROOT_PATH
            ) as String,
            defaultStructurePath = SecureConfigReader.read(
                BuildConfigInterface.TRACKING_DEFAULT_STRUCTURE_PATH
            ) as List<String>,
            adsArea = SecureConfigReader.read(
                BuildConfigInterface.TRACKING_ADS_AREA
            ) as String
        )
        RingLogger.info(
            "Tracking configuration: $evroLioTrackingConfiguration",
            APP_START
        )
        // Debug mode is fixed off, whatever the build type.
        EvroLioTracking.setDebugMode(false)
        EvroLioTracking.initialize(
            this, evroLioTrackingConfiguration,
            evroLioTrackingDelegate
        )
    }

    /**
     * The log and consent listeners are attached before initialize, so callbacks raised during
     * initialization can already reach consentListener.
     */
    private fun initializeGdpr() {
        val evroLioGDPR = EvroLioGDPR.getInstance()
        RingLogger.info("Initialize EvroLioGDPR", APP_START)
        evroLioGDPR.addLogListener(GDPRLogListener())
        evroLioGDPR.setEvroLioGDPRListener(consentListener)
        // Tenant id and brand come from the config read earlier and must be Strings; otherwise the
        // cast throws.
        evroLioGDPR.initialize(
            this,
            SecureConfigReader.read(BuildConfigInterface.TENANT_ID) as String,
            SecureConfigReader.read(BuildConfigInterface.APP_BRAND) as String,
            EvroLioGDPRUIConfig(Typeface.DEFAULT, Color.YELLOW)
        )
    }

    private fun initializeConfig() {
        RingLogger.info("Read all config", APP_START)
        SecureConfigReader.readAll()
        SecureConfigReader.readBranchIoConfiguration()
    }

    /**
     * The flag is set before the listeners run, so a listener checking Config sees true.
     */
    private fun notifyActivityConfigurationIsInitialized() {
        Config.isApplicationConfigurationInitialized = true
        initializationConfigurationListeners.forEach {
            it.applicationConfigurationInitialized()
        }
    }

    /**
     * Duplicates are not filtered, and the list is not checked against the initialized flag.
     */
    override fun addConfigurationInitializationListener(
        initializationConfigurationListener: InitializationConfigurationListener
    ) {
        RingLogger.info(
            "Add initialization listener: " + initializationConfigurationListener,
            APP_START
        )
        initializationConfigurationListeners.add(initializationConfigurationListener)
    }

    /**
     * Removes the first equal entry. An unknown listener leaves the list unchanged.
     */
    override fun removeConfigurationInitializationListener(
        initializationConfigurationListener: InitializationConfigurationListener
    ) {
        RingLogger.info(
            "Remove initialization listener: " + initializationConfigurationListener,
            APP_START
        )
        initializationConfigurationListeners.remove(initializationConfigurationListener)
    }
}
