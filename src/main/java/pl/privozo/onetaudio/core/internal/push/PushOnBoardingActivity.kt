/*
 * Shows a push-notification prompt screen in one of two variants, chosen by a boolean extra that
 * getOnFollowPushOnBoardingIntent sets. onCreate reads the extras, inflates the view with the
 * texts for that variant and registers the permission launcher. It then records through
 * PushManager that the screen was shown and logs it. The allow button goes through a runtime
 * POST_NOTIFICATIONS request on Android 13 and later, or straight to PushManager.register
 * otherwise. The later button and a denied request leave without registering: a follow launch
 * finishes, any other launch navigates to MainActivity with the received extras.
 */
package pl.privozo.onetaudio.core.internal.push

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import com.evrolio.logger.RingLogger
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.ActivityPushOnboardingBinding
import pl.privozo.onetaudio.core.internal.analytics.PushAnalytics
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.utils.atLeastAndroid13
import pl.privozo.onetaudio.core.utils.navigation.navigateTo

class PushOnBoardingActivity : AppCompatActivity() {

    companion object {
        /**
         * Builds the intent for the follow variant; the extra key must match the one getBundle
         * reads, or the screen falls back to the onboarding variant.
         */
        fun getOnFollowPushOnBoardingIntent(activity: Activity) = Intent(
            activity,
            PushOnBoardingActivity::class.java
        ).apply {
            putExtra("LAUNCHED_FROM_FOLLOWED", true)
        }
    }

    private lateinit var bundle: Bundle
    private lateinit var binding: ActivityPushOnboardingBinding
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Selects the texts, the argument passed to savePushOnBoardingDate and how each exit leaves
     * the screen; it stays false unless the extra is present and true.
     */
    private var launchedFromFollowed : Boolean = false
    private val pushManager : PushManager by inject()
    private val pushAnalytics : PushAnalytics by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RingLogger.info("Activity onCreate")
        // getBundle has to run before setupView and savePushOnBoardingDate, because both read
        // launchedFromFollowed.
        getBundle()
        setupView()
        // Registering in onCreate keeps this ahead of the started state, which the AndroidX result
        // API requires before launch can be called.
        registerResultLauncher()
        pushManager.savePushOnBoardingDate(launchedFromFollowed)
        pushAnalytics.logPushScreenPresented()
    }

    private fun getBundle() {
        RingLogger.info("Get bundle")
        // With no extras an empty bundle is used, so getBoolean returns false and the onboarding
        // variant is shown; this same bundle is later forwarded to MainActivity.
        bundle = intent.extras ?: bundleOf()
        launchedFromFollowed = bundle.getBoolean("LAUNCHED_FROM_FOLLOWED")
    }

    private fun setupView() {
        RingLogger.info("Setup view")
        binding = ActivityPushOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupTexts()
        binding.allowButton.setOnClickListener {
            registerForPushNotifications()
        }
        binding.laterButton.setOnClickListener {
            pushAnalytics.logPushLaterButtonTapped()
            goToMainActivity()
        }
    }

    private fun setupTexts() {
        RingLogger.info("Setup texts")
        binding.pushTitle.text = if (launchedFromFollowed) getText(R.string.push_activity_title_followed) else getText(R.string.push_activity_title_on_boarding)
        binding.pushSubtitle.text = if (launchedFromFollowed) getText(R.string.push_activity_subtitle_followed) else getText(R.string.push_activity_subtitle_on_boarding)
        binding.allowButton.text = if (launchedFromFollowed) getText(R.string.push_activity_allow_button_followed) else getText(R.string.push_activity_allow_button_on_boarding)
    }

    private fun registerResultLauncher() {
        RingLogger.info("Register result launcher")
        // A denial leaves the screen the same way as the later button, depending on the launch source.
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) registerForPushNotification()
            else goToMainActivity()
        }
    }

    private fun registerForPushNotifications() {
        RingLogger.info("Register for push notifications")
        pushAnalytics.logPushRegisterButtonTapped()
        when {
            // Below Android 13 posting notifications needs no runtime grant, so registration
            // starts without a system prompt.
            atLeastAndroid13 -> launchRequestPermission()
            else -> registerForPushNotification()
        }
    }

    private fun registerForPushNotification() {
        RingLogger.info("Register for push notification")
        // The callback decides how the screen closes once registration completes; a follow launch
        // returns RESULT_OK to the activity that started it.
        pushManager.register {
            RingLogger.info("Push notification registered")
            if (launchedFromFollowed) {
                RingLogger.info("Launch from folowed. Finish activity")
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                RingLogger.info("Go to MainActivity")
                navigateTo(MainActivity::class.java, bundle, false)
            }
        }
        // This runs as soon as register is called, without waiting for its callback.
        pushAnalytics.logPushNotificationsEnabled(true)
    }

    private fun goToMainActivity() {
        RingLogger.info("Go to MainActivity")
        when (launchedFromFollowed) {
            // Finishing without setResult gives the caller RESULT_CANCELED, unlike the RESULT_OK
            // of the registration path.
            true -> finish()
            else -> navigateTo(MainActivity::class.java, bundle, false)
        }
    }

    private fun launchRequestPermission() {
        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        // Recorded right after the prompt is launched, before the user has answered it.
        pushManager.saveSystemPushNotificationShown()
    }

}
