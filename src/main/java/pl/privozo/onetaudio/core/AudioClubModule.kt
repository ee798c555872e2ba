/*
 * Starts the app's shared services at launch. initialize starts Koin with the data and view-model
 * modules, then sets up PushPushGo and Firebase Messaging, then configures and sets up the audio
 * player. Player settings come partly from fixed values here and partly from Config, which also
 * supplies the push API key, the project id and the beta-test options. initialize does not call
 * initializeBranch, so callers must invoke it separately.
 */
package pl.privozo.onetaudio.core

import android.app.Application
import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerBaseConfiguration
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerUIConfiguration
import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.external.configuration.uiConfiguration
import com.evrolio.logger.RingLogger
import io.branch.referral.Branch
import com.pushpushgo.sdk.PushPushGo
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import pl.privozo.onetaudio.core.di.dataModule
import pl.privozo.onetaudio.core.di.viewModelModule
import pl.privozo.onetaudio.core.internal.push.PushNotificationHandler
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

object AudioClubModule {

    /**
     * Copies the four beta-test fields from Config one by one into the player's beta
     * configuration.
     */
    private fun configureBetaConfiguration(
        config: Config,
        configuration: EvroLioAudioPlayerBaseConfiguration.BetaConfiguration,
    ) {
        with(config.betaTestConfiguration) {
            configuration.isEnabled = isEnabled
            configuration.label = label
            configuration.button = button
            configuration.feedbackUrl = feedbackUrl
        }
    }

    private fun configureUiConfiguration(configuration: EvroLioAudioPlayerUIConfiguration) {
        with(configuration) {
            isProgressBarInCollapsedPlayerOnTop = false
            // The colour is given as a hex RGB string and the font as a resource id.
            primaryColor = "#FFD200"
            primaryFont = R.font.fira_sans_medium
        }
    }

    private fun configureBaseConfiguration(configuration: EvroLioAudioPlayerBaseConfiguration) {
        // The skip buttons move 15 seconds back and 30 seconds forward.
        configuration.backwardOffsetInMs = 15_000L
        configuration.forwardOffsetInMs = 30_000L
        // The beta block is built through the player's builder; inside it, this is the fresh
        // BetaConfiguration that configureBetaConfiguration fills.
        configuration.betaConfiguration = configuration.betaConfiguration {
            configureBetaConfiguration(Config, this)
        }
        // Whether the player tracks audio events follows Config.shouldTrackAudioEvent.
        Config.also { it ->
            configuration.isRingTrackerEnabled = it.shouldTrackAudioEvent
        }
    }

    private fun setupAudioPlayer(context: Context) {
        RingLogger.info("Setup Audio Player", OnetAudioRingLogCategory.APP_START)
        // One wrapper instance supplies all five player collaborators below, so they all come from
        // the same object.
        val components = AudioPlayerComponentsWrapper()

        // The application context is passed, so the player holds no reference to an Activity.
        EvroLioAudioPlayer.setup(
            context = context.applicationContext,
            baseConfiguration = baseConfiguration {
                configureBaseConfiguration(this)
            },
            uiConfiguration = uiConfiguration {
                configureUiConfiguration(this)
            },
            listener = components.connection,
            overlayViewProvider = components.overlayViewProvider,
            sourceResolver = components.sourceResolver,
            downloadActionsListener = components.downloadManager,
            contextMenuHandler = components.contextMenuHandler
        )
    }

    fun initializeBranch(application: Application) {
        RingLogger.info("Initialize Branch", OnetAudioRingLogCategory.APP_START)
        // Sets up the Branch SDK instance for this application.
        Branch.getAutoInstance(application)
    }

    private fun initializeFirebaseMessaging() {
        RingLogger.info("Initialize Firebase Messaging", OnetAudioRingLogCategory.APP_START)
        // Turns on automatic token generation in Firebase Cloud Messaging.
        Firebase.messaging.isAutoInitEnabled = true
    }

    private fun initializePushPushGo(application: Application) {
        RingLogger.info("Initialize PushPushGo", OnetAudioRingLogCategory.APP_START)
        // PushNotificationHandler is set as this SDK's notification handler, so its pushes are
        // handled there.
        PushPushGo.getInstance(
            application,
            Config.pushConfiguration.apiKey,
            Config.pushConfiguration.projectId,
            true,
        ).notificationHandler = PushNotificationHandler()
    }

    private fun setupAudioClubFunctions(application: Application) {
        initializePushPushGo(application)
        initializeFirebaseMessaging()
    }

    fun initialize(application: Application) {
        // Koin starts first, then the push services, then the player; startKoin registers a global
        // instance, so a second call to initialize in the same process fails here.
        startKoin {
            RingLogger.info("Start Koin", OnetAudioRingLogCategory.APP_START)
            androidContext(application)
            modules(listOf(dataModule, viewModelModule))
        }
        setupAudioClubFunctions(application)
        setupAudioPlayer(application)
    }
}
