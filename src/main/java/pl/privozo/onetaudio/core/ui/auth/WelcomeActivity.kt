/*
 * Shows the first screen, where the user either continues without an account or logs in. Both
 * paths end in goToNextPage. The start button calls it directly. The login button calls it only
 * once an observed ProfileRefreshed or UserLoggedIn event arrives. The next screen is push
 * onboarding or the main screen, depending on PushManager. The launch intent's extras are
 * forwarded to whichever screen opens next.
 */
package pl.privozo.onetaudio.core.ui.auth

import android.os.Bundle

import androidx.core.os.bundleOf

import com.evrolio.logger.RingLogger

import androidx.appcompat.app.AppCompatActivity

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.lordator.android.lib.onetkonto.oauth.ProfileRefreshed
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.privozo.onetaudio.core.databinding.ActivityWelcomeBinding
import pl.privozo.onetaudio.core.internal.analytics.WelcomeAnalytics
import pl.privozo.onetaudio.core.internal.push.PushManager
import pl.privozo.onetaudio.core.internal.push.PushOnBoardingActivity
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.base.BaseActivity
import pl.privozo.onetaudio.core.utils.applyBottomInsetPadding
import pl.privozo.onetaudio.core.utils.navigation.navigateTo

class WelcomeActivity : AppCompatActivity(), BaseActivity {

    private val accessViewModel: AccessViewModel by viewModel()

    private val pushManger: PushManager by inject()
    private val analytics: WelcomeAnalytics by inject()

    /**
     * Set in onCreate before any click listener or observer exists, so goToNextPage never reads it
     * uninitialised.
     */
    private lateinit var bundle: Bundle

    /**
     * Checked on each call, so the flag's value at navigation time picks the destination.
     */
    private fun goToNextPage() {
        RingLogger.info("Go to next page")
        if (pushManger.shouldShowPushOnBoardingOnStart) {
            navigateTo(PushOnBoardingActivity::class.java, bundle, false)
        } else {
            navigateTo(MainActivity::class.java, bundle, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        RingLogger.info("Activity onCreate")
        super.onCreate(savedInstanceState)
        // Falls back to an empty bundle when the activity was started without extras, so
        // navigation always has a bundle to forward.
        bundle = intent.extras ?: bundleOf()
        // Passes this activity as the caller for account setup. The same caller is handed back in
        // onDestroy.
        accessViewModel.setupAccount(this)
        setupView()
        setupObserver()
    }

    private fun setupView() {
        RingLogger.info("Setup view")
        val bind = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(bind.root)
        setupStatusBarPlaceholder(bind)
        setOnClickListeners(bind)
        analytics.screenPresented()
        bind.root.applyBottomInsetPadding()
    }

    private fun setupStatusBarPlaceholder(bind: ActivityWelcomeBinding) {
        RingLogger.info("Setup StatusBar Placeholder")
        // The placeholder takes the height of the status bar inset
        bind.statusBarPlaceholder.setOnApplyWindowInsetsListener { view, insets ->
            view.layoutParams.height = insets.systemWindowInsetTop
            // The insets are returned unchanged, so they still reach other views after the height
            // is taken from them.
            insets
        }
    }

    private fun setupObserver() {
        // Observe account events
        accessViewModel.accountEvent.observe(this) { event ->
            RingLogger.info("AccountEvent: $event")
            // Any other event type is logged and ignored, leaving the user on this screen.
            when (event) {
                is ProfileRefreshed, is UserLoggedIn -> {
                    goToNextPage()
                }
            }
        }
    }

    private fun setOnClickListeners(bind: ActivityWelcomeBinding) {
        RingLogger.info("Set onClickListeners")
        bind.startButton.setOnClickListener { onStartButtonClicked() }
        bind.loginButton.setOnClickListener { onLoginButtonClicked() }
    }

    private fun onStartButtonClicked() {
        RingLogger.info("onStartButtonClicked")
        analytics.startButtonTapped()
        goToNextPage()
    }

    private fun onLoginButtonClicked() {
        RingLogger.info("Login button clicked")
        analytics.loginButtonTapped()
        // Passes this activity's class so the account service knows which screen started the
        // login.
        accessViewModel.login(this::class.java)
    }

    override fun onDestroy() {
        RingLogger.info("Activity onDestroy")
        // Releases the account setup for this caller before the activity itself is torn down.
        accessViewModel.onDestroy(this)
        super.onDestroy()
    }
}
