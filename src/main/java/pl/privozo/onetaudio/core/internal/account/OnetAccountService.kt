/*
 * Implements AccountService on top of OnetKonto, with PaywallService and LoginAnalytics injected
 * lazily through Koin. Every account event clears the cached login flag, may report the outcome of
 * a pending login or register flow, and asks the paywall to refresh the subscription status. The
 * login and register methods store a marker string that the next event is checked against.
 */
package pl.privozo.onetaudio.core.internal.account

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData

import androidx.activity.result.ActivityResultCaller

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import pl.lordator.android.lib.onetkonto.OnetKonto
import pl.lordator.android.lib.onetkonto.UserProfile
import pl.lordator.android.lib.onetkonto.account.AccountDashboardWebViewWindowsListener
import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration
import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedInFail
import pl.privozo.onetaudio.core.internal.analytics.LoginAnalytics
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.utils.OneTimeEvent
import pl.privozo.onetaudio.core.utils.toOneTimeEvent

internal class OnetAccountService(
    private val application: Application,
    private val configuration: OnetAccountConfiguration,
) : AccountService, KoinComponent {

    private val onetKontoLazy = inject<OnetKonto>()
    private val onetKonto by onetKontoLazy

    private val paywallServiceLazy = inject<PaywallService>()
    private val paywallService by paywallServiceLazy

    private val loginAnalyticsLazy = inject<LoginAnalytics>()
    private val loginAnalytics by loginAnalyticsLazy

    /**
     * Declared above the init block because the observer there reads it, and reading onetKonto
     * here resolves that injection at construction.
     */
    override val accountEvent: LiveData<AccountEvent> = onetKonto.accountEvent

    private var state: OneTimeEvent<String>? = null
    /**
     * Null means unknown; isLogged fills it from OnetKonto, and each account event resets it to
     * null so that a changed login state is read again.
     */
    private var isLoggedCache: Boolean? = null

    init {
        accountEvent.observeForever {
            isLoggedCache = null
            logAnalyticEvent(it)
            paywallService.updateSubscriptionStatus()
        }
    }

    // Reports the result of the started login or register flow once.
    private fun logAnalyticEvent(event: AccountEvent) {
        // When no login or register flow has been started, state is null and nothing is reported;
        // other event types, such as ProfileRefreshed, match no branch.
        state?.let { oneTime ->
            oneTime.consume {
                when {
                    event is UserLoggedIn && it == "LOGIN_PROCESS_STARTED" -> loginAnalytics.loginSuccessful()
                    event is UserLoggedInFail && it == "LOGIN_PROCESS_STARTED" -> loginAnalytics.loginUnsuccessful()
                    event is UserLoggedIn && it == "REGISTER_PROCESS_STARTED" -> loginAnalytics.registerSuccessful()
                    event is UserLoggedInFail && it == "REGISTER_PROCESS_STARTED" -> loginAnalytics.registerUnsuccessful()
                }
            }
        }
    }

    override fun isLogged(): Boolean {
        // Example: the first call reads onetKonto.isLogged, say true, and stores it; later calls
        // return true without asking OnetKonto until the next account event.
        return isLoggedCache ?: onetKonto.isLogged.also {
            isLoggedCache = it
        }
    }

    override fun register(className: Class<*>) {
        onetKonto.register(className)
        loginAnalytics.registerStarted()
        // The marker text must match the strings compared in logAnalyticEvent.
        state = "REGISTER_PROCESS_STARTED".toOneTimeEvent()
    }

    override fun login(className: Class<*>) {
        onetKonto.login(className)
        loginAnalytics.loginStarted()
        state = "LOGIN_PROCESS_STARTED".toOneTimeEvent()
    }

    override val profile: UserProfile?
        get() = onetKonto.userProfile

    override fun fetchProfile() {
        onetKonto.profile()
    }

    override val userId: Long
        get() {
            // Falls back to 0 when no profile is loaded.
            return onetKonto.userProfile?.onetUserId ?: 0
        }
    override val email: String?
        get() = onetKonto.userProfile?.email

    override fun setup(caller: ActivityResultCaller) {
        onetKonto.setupActivityLauncher(caller)
    }

    override fun onDestroy(caller: ActivityResultCaller) {
        onetKonto.cleanActivityLauncher(caller)
    }

    override fun logout() {
        onetKonto.logout()
    }

    override fun showAccountDashboard(
        className: Class<*>,
        context: Context,
        accountDashBoardNewWindowCallback: ((String) -> Unit)?,
    ) {
        onetKonto.showAccountDashboard(
            className,
            context,
            object : AccountDashboardWebViewWindowsListener {
                override fun onWebViewRequestNewWindow(url: String) {
                    accountDashBoardNewWindowCallback?.invoke(url)
                }
            },
        )
    }

    override fun closeAccountDashboard(context: Context) = onetKonto.closeAccountDashboard(context)
}
