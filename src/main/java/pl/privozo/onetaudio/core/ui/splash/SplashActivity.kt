/*
 * Holds app startup until the application configuration is ready, then routes the user to the
 * first screen. onCreate registers the activity as a listener with the application. onStart either
 * runs applicationConfigurationInitialized at once, when Config reports the configuration ready,
 * or waits for the application to call it. That method gets SplashViewModel, handles push
 * registration and the launch intent, and observes navigation events. It then starts the
 * navigation flow either directly or from the Branch callback onInitFinished, and
 * handleNavigationEvent turns the view model's SplashEvents into activity launches.
 */
package pl.privozo.onetaudio.core.ui.splash

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.gdpr.EvroLioGDPR
import com.evrolio.logger.RingLogger

import io.branch.referral.Branch
import io.branch.referral.BranchError

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel

import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.internal.push.PushOnBoardingActivity
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.auth.WelcomeActivity
import pl.privozo.onetaudio.core.ui.base.BaseActivity
import pl.privozo.onetaudio.core.utils.AppVersion
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory
import pl.privozo.onetaudio.core.utils.navigation.navigateTo

class SplashActivity : AppCompatActivity(), BaseActivity, InitializationConfigurationListener,
    Branch.BranchReferralInitListener {

    /**
     * Assigned on each applicationConfigurationInitialized call, so it must not be read before
     * configuration is ready.
     */
    private lateinit var viewModel: SplashViewModel

    private var eventsObserver: Observer<SplashEvents>? = null

    /**
     * Registered as a field initializer, so registration happens before the activity starts, which
     * the Activity Result API requires.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityResult(it)
        }
    /**
     * Kept so onDestroy can unregister the activity; null when the application does not implement
     * InitializableApplication.
     */
    private var initializableApplication: InitializableApplication? = null

    override fun applicationConfigurationInitialized() {
        RingLogger.info("Application configuration initialized", OnetAudioRingLogCategory.APP_START)
        viewModel = getViewModel<SplashViewModel>()

        // handle push
        viewModel.registerForPush()
        viewModel.handlePushPushGoIntent(intent)

        // navigate
        setupNavigationEventsObserver()

        // version
        AppVersion.checkAppVersionNameUpdated()

        // route
        if (Config.isBranchIOEnabled) {
            initializeBranchSession()
        } else {
            RingLogger.info("IsBranchIOEnabled: false", OnetAudioRingLogCategory.APP_START)
            viewModel.startActivityNavigationFlow(null, null, intent, this)
        }

        expandPlayerForOpenFullAction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RingLogger.info("OnCreate", OnetAudioRingLogCategory.APP_START)

        // With the safe cast, an application without the interface gets no listener, and startup
        // then proceeds only through the check in onStart.
        initializableApplication = (application as? InitializableApplication)?.also {
            it.addConfigurationInitializationListener(this)
        }
    }

    override fun onDestroy() {
        RingLogger.info("OnDestroy", OnetAudioRingLogCategory.APP_START)

        // Unregisters so the application no longer calls back into this destroyed activity.
        initializableApplication?.removeConfigurationInitializationListener(this)

        super.onDestroy()
    }

    /**
     * Navigation starts whether or not Branch reports an error; the error is passed to the view
     * model together with the referring params.
     */
    override fun onInitFinished(
        referringParams: JSONObject?,
        error: BranchError?
    ) {
        error?.let {
            RingLogger.error(
                "Branch session init finished with error: $it",
                OnetAudioRingLogCategory.APP_START
            )
        } ?: RingLogger.info(
            "Branch session init finished, $intent}, params=$referringParams",
            OnetAudioRingLogCategory.APP_START
        )

        viewModel.startActivityNavigationFlow(referringParams, error, intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        RingLogger.info("NewIntent: $intent", OnetAudioRingLogCategory.APP_START)

        setIntent(intent)
        // Re-initializes only when the new intent carries the flag set to true; a missing extra
        // falls back to false and skips reInit.
        if (intent.hasExtra("branch_force_new_session") && intent.getBooleanExtra("branch_force_new_session", false)) {
            Branch.sessionBuilder(this).withCallback(this).reInit()
        }
    }

    override fun onStart() {
        super.onStart()
        RingLogger.info("OnStart", OnetAudioRingLogCategory.APP_START)
        // Sets the flag on the current intent on every start, before any Branch session call made
        // from this start.
        intent.putExtra("branch_force_new_session", true)

        // Both branches end in applicationConfigurationInitialized, either now or later through
        // the listener registered in onCreate, so this method can run on every start.
        if (Config.isApplicationConfigurationInitialized) {
            RingLogger.info(
                "Application configuration already initialized",
                OnetAudioRingLogCategory.APP_START
            )
            applicationConfigurationInitialized()
        } else {
            RingLogger.info(
                "SplashActivity is waiting for Application to finish initializing",
                OnetAudioRingLogCategory.APP_START
            )
        }
    }

    // region private
    private fun handleActivityResult(@Suppress("unused") result: ActivityResult) {}

    private fun expandPlayerForOpenFullAction() {
        // Clearing the action makes the expansion happen once, even though later starts run this
        // method again.
        if (intent.action == "ACTION_OPEN_FULL_AUDIO_PLAYER") {
            intent.action = null
            EvroLioAudioPlayer.shared.expandPlayer()
            Config.playerShouldBeExpanded = true
        }
    }

    private fun initializeBranchSession() {
        intent?.putExtra("branch_force_new_session", true)
        val request = Branch.sessionBuilder(this)
        request.withCallback(this)
        request.withData(intent?.data)

        // The flag in Config makes init run only once; any later call, such as one from a later
        // onStart, uses reInit instead.
        if (!Config.isBranchInitialized) {
            RingLogger.info("Branch session init", OnetAudioRingLogCategory.APP_START)
            Config.isBranchInitialized = true
            request.init()
        } else {
            RingLogger.info("Branch session reInit", OnetAudioRingLogCategory.APP_START)
            request.reInit()
        }
    }

    private fun setupNavigationEventsObserver() {
        // applicationConfigurationInitialized can run on every onStart; without this guard each
        // run would add another observer, and every event would navigate once per observer.
        eventsObserver?.let {
            RingLogger.info(
                "No need to create observer for navigation events. Its already created.",
                OnetAudioRingLogCategory.APP_START
            )
            return
        }
        RingLogger.info(
            "Create observer for navigation events",
            OnetAudioRingLogCategory.APP_START
        )

        Observer<SplashEvents> { event -> handleNavigationEvent(this, event) }
            .also { eventsObserver = it }
            .also { viewModel.events.observe(this, it) }
    }

    private fun handleNavigationEvent(activity: SplashActivity, event: SplashEvents) {
        RingLogger.info("Event sent: $event", OnetAudioRingLogCategory.APP_START)

        // The GDPR form goes through the result launcher, the welcome and push screens are opened
        // with navigateTo, and only the main screen also finishes this activity.
        when (event) {
            is SplashEvents.ShowGdprConsentForm ->
                activityResultLauncher.launch(
                    EvroLioGDPR.getInstance().createShowWelcomeScreenIntent(activity)
                )
            is SplashEvents.ShowWelcomePage ->
                activity.navigateTo(WelcomeActivity::class.java, viewModel.bundle, false)
            is SplashEvents.ShowPushSetupPage ->
                activity.navigateTo(PushOnBoardingActivity::class.java, viewModel.bundle, false)
            is SplashEvents.ShowMainActivity -> {
                activity.navigateTo(MainActivity::class.java, viewModel.bundle, true)
                // Finishing removes the splash screen, so going back from MainActivity does not
                // return here.
                activity.finish()
            }
        }
    }
    // endregion
}
