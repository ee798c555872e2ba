package pl.privozo.onetaudio

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.webkit.WebResourceRequest
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.evrolio.gdpr.ConsentActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.internal.paywall.PaywallBottomSheet
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.splash.SplashActivity
import java.time.Duration

// The app's screens as the tests open them: the launcher, the consent form, the main screen.

/** Waits, as the user does, until the app has started: its own first settings fetch has finished. */
fun appStarted() = settle { Config.isApplicationConfigurationInitialized }

/** Opens [intent] (the launcher's by default) in SplashActivity and gives the screen it starts next. */
fun launchApp(intent: Intent? = null): Intent? {
    val app = ApplicationProvider.getApplicationContext<Application>()
    Robolectric.buildActivity(SplashActivity::class.java, intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    var started: Intent? = null
    settle { shadowOf(app).nextStartedActivity?.also { started = it } != null }
    return started
}

/** Accepts the consent form that [intent] opens. */
fun acceptConsent(intent: Intent?) {
    Robolectric.buildActivity(ConsentActivity::class.java, intent).setup().get().findViewById<View>(ConsentActivity.ID_ACCEPT).performClick()
}

/** Opens [url] from outside the app (on its first launch, after consent and Welcome) and starts the main screen it leads to. */
fun openLink(url: String, firstLaunch: Boolean = true): MainActivity {
    val link = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)
    if (firstLaunch) {
        shadowOf(Looper.getMainLooper()).idle()
        acceptConsent(launchApp(Intent(link)))
        launchApp(Intent(link))
    }
    val main = launchApp(Intent(link))
    check(main?.component?.className == MainActivity::class.java.name) { "the link led to $main" }
    return startMain(main)
}

/** Starts MainActivity (with [intent]) once the app has started. */
fun startMain(intent: Intent? = null): MainActivity = startMainController(intent).get()

/** Starts MainActivity as [startMain] does; its controller can re-create it, as turning the device does. */
fun startMainController(intent: Intent? = null): ActivityController<MainActivity> {
    appStarted()
    // The player's Compose view asks for a frame after every frame: frames run only as the clock moves on.
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/** Re-creates the activity, as turning the device does. Robolectric then gives the new window focus before this host's frames
 *  (which wait for the clock) have attached it, and fails there after the new activity has resumed: that last step is left out. */
fun <A : ComponentActivity> ActivityController<A>.turn(): A {
    try { recreate() } catch (e: NullPointerException) { check(get().lifecycle.currentState == Lifecycle.State.RESUMED) { e } }
    return get()
}

val MainActivity.navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

/** The paywall sheet's web view, once [activity] shows the sheet and its page has loaded. */
fun offerPage(activity: MainActivity): WebView {
    var sheet: PaywallBottomSheet? = null
    settle { sheet = activity.supportFragmentManager.fragments.filterIsInstance<PaywallBottomSheet>().firstOrNull(); sheet?.view != null }
    return sheet!!.requireView().findViewById<WebView>(R.id.webview).also { settle { shadowOf(it).lastLoadedUrl != null } }
}

/** Taps a link to [url] on this page, as the page's own link would be followed. */
fun WebView.tap(url: String) = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, object : WebResourceRequest {
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
})
