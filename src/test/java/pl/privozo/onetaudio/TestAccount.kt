package pl.privozo.onetaudio

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import java.time.Duration

/**
 * Logs in and subscribes through the app's own code. The test plays the user's browser in the
 * O!Konto flow: it opens the authorization URL that AppAuth hands to the browser on the O!Konto
 * stand-in and brings the redirect back to AppAuth's redirect activity.
 */
object TestAccount {
    const val BROWSER_PACKAGE = "org.standin.browser"

    /** The device's browser (AppAuth picks one when the account library starts); HostApplication installs it. */
    fun installBrowser(context: Context) {
        val pm = shadowOf(context.packageManager)
        val browser = ComponentName(BROWSER_PACKAGE, "$BROWSER_PACKAGE.Browser")
        pm.installPackage(PackageInfo().apply {
            packageName = BROWSER_PACKAGE
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("0102"))
        })
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    private val accounts get() = GlobalContext.get().get<AccountService>()

    /**
     * Runs the login that [start] begins on [activity] (a screen that called setupAccount in
     * onCreate, or holds one that did), plays the browser, and returns the app's account event once
     * the flow has ended: UserLoggedIn, or the failure the app reports.
     */
    fun logIn(activity: Activity, start: () -> Unit = { accounts.login(activity.javaClass) }, redirect: (String) -> String = { it }): AccountEvent {
        val before = accounts.accountEvent.value
        start()
        val loginIntent = shadowOf(activity).nextStartedActivityForResult.intent
        // AppAuth's activity opens the browser with the authorization URL
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, loginIntent).setup()
        val authorization = shadowOf(management.get()).nextStartedActivity
        check(authorization.`package` == BROWSER_PACKAGE) { "not sent to the browser: $authorization" }
        val location = redirect(browse(authorization.data.toString()))
        // The browser hands the redirect to the app's redirect activity, which returns it to AppAuth
        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(location))).create().get()
        val response = shadowOf(receiver).nextStartedActivity
        management.pause().newIntent(response).resume()
        val result = shadowOf(management.get())
        shadowOf(activity).receiveResult(loginIntent, result.resultCode, result.resultIntent)
        settle { accounts.accountEvent.value.let { it != null && it !== before } }
        return accounts.accountEvent.value!!
    }

    /** Logs in from [activity] and checks the app says logged in. */
    fun logInOrFail(activity: Activity): UserLoggedIn {
        val event = logIn(activity)
        check(event is UserLoggedIn && accounts.isLogged()) { "login failed: $event" }
        return event
    }

    /**
     * Grants the logged-in user access on the Piano stand-in, asks the app to update its
     * subscription status and returns once the app's paywall service reports it active.
     */
    fun subscribe(resourceId: String = "RPREMIUM") {
        val paywall = GlobalContext.get().get<PaywallService>()
        StandIns.piano.grantAccess(accounts.userId.toString(), accounts.email, resourceId, System.currentTimeMillis() / 1000 + Duration.ofDays(30).seconds)
        paywall.updateSubscriptionStatus()
        settle { paywall.isSubscriptionActive() }
    }

    /** The browser's GET: O!Konto answers with a redirect to the app's redirect URI. */
    private fun browse(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        try {
            check(connection.responseCode == 302) { "authorization page answered ${connection.responseCode}" }
            return connection.getHeaderField("Location")
        } finally {
            connection.disconnect()
        }
    }

    /** Runs the main looper (and the background calls) until [done], for at most [timeoutMs]. */
    fun settle(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        looper.idle()
    }
}
