/*
 * Keeps a user's account session: OAuth callbacks and fresh tokens come in, the access token, its
 * expiry and the profile JSON are kept in the injected token storage, and outcomes leave as
 * AccountEvent values on accountEvent. init injects the dependencies and makes this object the
 * OAuth delegate, so a finished login reaches onUserLoggedIn and then profile(). Login,
 * registration and the dashboard open through launchers that each caller registers with
 * setupActivityLauncher, keyed by its simple class name, before it calls login, register or
 * showAccountDashboard. A failed profile fetch either logs the user out or keeps the saved
 * profile, depending on the error.
 */
package pl.lordator.android.lib.onetkonto

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import net.openid.appauth.TokenResponse
import pl.lordator.android.lib.onetkonto.account.AccountDashboard
import pl.lordator.android.lib.onetkonto.account.AccountDashboardActivity
import pl.lordator.android.lib.onetkonto.account.AccountDashboardWebViewWindowsListener
import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration
import pl.lordator.android.lib.onetkonto.ioc.DaggerOnetKontoComponent
import pl.lordator.android.lib.onetkonto.ioc.OnetKontoModule
import pl.lordator.android.lib.onetkonto.network.api.ProfileApi
import pl.lordator.android.lib.onetkonto.network.api.makeApiCall
import pl.lordator.android.lib.onetkonto.network.request.ProfileRequest
import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.lordator.android.lib.onetkonto.oauth.OAuth
import pl.lordator.android.lib.onetkonto.oauth.ProfileRefreshed
import pl.lordator.android.lib.onetkonto.oauth.ProfileUpdateFail
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedInFail
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedOut
import pl.lordator.android.lib.onetkonto.storage.TokenStorage
import retrofit2.HttpException

class OnetKonto(context: Context, private val onetAccountConfiguration: OnetAccountConfiguration) : OAuth.Delegate {

    /**
     * Filled by the Dagger injection in init; reading any of these lateinit fields before it runs
     * throws.
     */
    @Inject
    internal lateinit var profileApi: ProfileApi

    @Inject
    internal lateinit var oAuth: OAuth

    @Inject
    internal lateinit var tokenStorage: TokenStorage

    @Inject
    internal lateinit var gson: Gson

    @Inject
    internal lateinit var accountDashboard: AccountDashboard

    /**
     * Profile requests run in this scope on the main dispatcher; onUserLoggedOut cancels its
     * children but keeps the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * The getter ignores the backing field and parses the JSON in tokenStorage on every read,
     * returning null for missing or empty JSON; the private setter serializes the value with Gson
     * into that storage.
     */
    var userProfile: UserProfile? = null
        get() {
            val profileJson = tokenStorage.userProfile()
            return if (profileJson == null || profileJson.isEmpty()) {
                null
            } else gson.fromJson(profileJson, UserProfile::class.java)
        }
        private set(value) {
            tokenStorage.saveUserProfile(gson.toJson(value))
            field = value
        }

    // Reads come from the token storage; writes go to the storage and the field
    private var expiredAccessTokenDate: Date = Date(0)
        get() = tokenStorage.getAccessTokenExpirationDate()
        set(value) {
            tokenStorage.saveExpirationAccessTokenDate(value)
            field = value
        }

    /**
     * Like userProfile, every read goes to tokenStorage; only this class writes it, when a fresh
     * token arrives.
     */
    var accessToken = ""
        get() = tokenStorage.getAccessToken()
        private set(value) {
            tokenStorage.saveAccessToken(value)
            field = value
        }

    private val logCategory by lazy { RingLogCategory.SSO }

    /**
     * Updates use postValue, so they can be sent from any thread; if several are posted before the
     * main thread runs, observers see only the last.
     */
    val accountEvent = MutableLiveData<AccountEvent>()

    /**
     * Keyed by the caller's simple class name, so two instances of one class share an entry and
     * the later setup replaces the earlier.
     */
    private var accountLaunchers: MutableMap<String, ActivityResultLauncher<Intent>> = mutableMapOf()

    private var dashboardLaunchers: MutableMap<String, ActivityResultLauncher<Intent>> = mutableMapOf()

    // MARK: SSO
    private val loginIntent: Intent
        get() = oAuth.getAccountIntent(emptyMap())

    private val registerIntent: Intent
        get() = oAuth.getAccountIntent(mapOf("action_type" to "register"))

    private val portalId: Int
        get() = onetAccountConfiguration.portalId

    val clientId: String
        get() = onetAccountConfiguration.clientId

    private val profileRequest: ProfileRequest
        get() = ProfileRequest(portalId = portalId, clientId = clientId)

    /**
     * True only for a non-empty token whose expiry is not earlier than now; an empty token, or an
     * expiry of Date(0), makes it false.
     */
    private val isAccessTokenValid: Boolean
        get() = !TextUtils.isEmpty(accessToken) && !Date().after(expiredAccessTokenDate)

    var isLogged: Boolean = false
        get() = tokenStorage.isLoggedIn()

    /**
     * Receives failures from both the profile call and the fresh-token request. Errors judged
     * permanent end the session; otherwise the saved profile is posted in ProfileUpdateFail, or
     * only a warning is logged when none is saved.
     */
    internal fun onProfileDownloadingError(throwable: Throwable?) {
        if (shouldLogoutUserOnProfileFetchError(throwable)) {
            logout()
            RingLogger.error(
                "Fail refresh user profile. Logout user, error message - ${throwable?.message}",
                logCategory
            )
        } else {
            val existingUser = userProfile
            if (existingUser != null) {
                accountEvent.postValue(ProfileUpdateFail(existingUser))
            } else {
                RingLogger.warning("Fail refresh user profile. Update with no saved profile", logCategory)
            }
        }
    }

    private fun isTemporaryNetworkError(error: Throwable?): Boolean {
        if (error == null) {
            return false
        }
        return error is UnknownHostException || error is SocketTimeoutException || error is ConnectException || error is TimeoutException || error is IOException
    }

    /**
     * Status 500 and above counts as temporary: a 503 keeps the session, while a 401 or 404 leads
     * to logout.
     */
    private fun isTemporaryServerError(exception: HttpException): Boolean {
        return exception.code() >= HttpURLConnection.HTTP_INTERNAL_ERROR
    }

    /**
     * HTTP errors log out unless 5xx, network errors keep the session, ClassCastException or
     * NullPointerException log out, and any other error, including null, keeps it.
     */
    private fun shouldLogoutUserOnProfileFetchError(throwable: Throwable?): Boolean {
        return when (throwable) {
            is HttpException -> when {
                isTemporaryServerError(throwable) -> {
                    RingLogger.info("Temporary server error while fetching user profile: $throwable; No logout user")
                    false
                }
                else -> true
            }
            else -> when {
                isTemporaryNetworkError(throwable) -> {
                    RingLogger.info("Temporary network error while fetching user profile: $throwable; No logout user")
                    false
                }
                throwable is ClassCastException || throwable is NullPointerException -> {
                    RingLogger.info("Issues with the data or logic  while fetching user profile: $throwable; Logout user")
                    true
                }
                else -> {
                    RingLogger.info("Not handled error case while fetching user profile: $throwable; No logout user")
                    false
                }
            }
        }
    }

    /**
     * Sends the stored token as a Bearer header along with portalId and clientId; success goes to
     * onProfileReceived with afterLogIn passed through, failure to onProfileDownloadingError.
     */
    private fun fetchUserProfile(afterLogIn: Boolean) {
        scope.makeApiCall(
            { profileApi.profile("Bearer $accessToken", profileRequest) },
            { profile: UserProfile ->
                onProfileReceived(
                    profile, afterLogIn
                )
            },
            ::onProfileDownloadingError
        )
    }

    /**
     * Injection comes first because every lateinit field and the delegate assignment need it;
     * being the delegate routes OAuth login and logout callbacks here.
     */
    init {
        DaggerOnetKontoComponent.builder().onetKontoModule(OnetKontoModule(onetAccountConfiguration, context)).build()
            .inject(this)
        oAuth.delegate = this
    }

    /**
     * Always throws; for example login(MainActivity::class.java) with no registered launcher fails
     * with "Not found Account launcher for MainActivity, ...".
     */
    private fun onNotFoundAccountLauncher(launchersMapName: String, className: Class<*>) {
        throw Exception(
            "Not found $launchersMapName launcher for ${className.simpleName}, " +
                "you should use setup${launchersMapName}Launcher method before " +
                "performing $launchersMapName action!"
        )
    }

    /**
     * The profile is saved before the event is posted, so observers reading userProfile see the
     * new one; the event type tells a first login from a refresh.
     */
    private fun onProfileReceived(profile: UserProfile, afterLogIn: Boolean) {
        this.userProfile = profile

        val event: AccountEvent = if (afterLogIn) UserLoggedIn(profile) else ProfileRefreshed(profile)

        RingLogger.info("User profile received, after log in: $afterLogIn", logCategory)
        accountEvent.postValue(event)
    }

    // MARK: Token
    internal fun onFreshTokenResponse(response: TokenResponse) {
        val freshAccessToken = response.accessToken
        if (freshAccessToken != null) {
            accessToken = freshAccessToken
            expiredAccessTokenDate = Date(response.accessTokenExpirationTime ?: System.currentTimeMillis())
            RingLogger.info("Fetch fresh user profile after receive token", logCategory)
            fetchUserProfile(false)
        } else {
            logout("On token response accessToken is null")
        }
    }

    // Oauth listener
    override fun onUserLoggedIn() {
        RingLogger.info("User successfully logged. Start fetch profile", logCategory)
        // With a valid stored token, passing true makes the fetch post UserLoggedIn rather than
        // ProfileRefreshed.
        profile(true)
    }

    override fun onUserLoggedOut(reason: String) {
        // Cancels pending work on this scope before storage is cleared, so a late profile response
        // is not handled after logout; the scope itself stays usable for the next login.
        scope.coroutineContext.cancelChildren()
        logout(reason)
    }

    // MARK: Account methods
    fun profile(isAfterLogin: Boolean = false) {
        if (!isLogged) return
        if (isAccessTokenValid) {
            fetchUserProfile(isAfterLogin)
        } else {
            oAuth.performActionWithFreshToken(this::onFreshTokenResponse, this::onProfileDownloadingError)
        }
    }

    fun login(className: Class<*>) {
        RingLogger.info("Login performed on account launcher for: ${className.simpleName}, all available launchers: $accountLaunchers", logCategory)
        // launch returns Unit, so the elvis branch runs only when no launcher is registered under
        // the caller's simple class name.
        accountLaunchers[className.simpleName]?.launch(loginIntent)
            ?: onNotFoundAccountLauncher("Account", className)
    }

    fun register(className: Class<*>) {
        RingLogger.info("Register performed on account launcher for: ${className.simpleName}, all available launchers:$accountLaunchers", logCategory)
        accountLaunchers[className.simpleName]?.launch(registerIntent)
            ?: onNotFoundAccountLauncher("Account", className)
    }

    /**
     * The event is picked from the login state before storage is cleared: UserLoggedOut when
     * logged in, otherwise UserLoggedInFail, each with a default reason when none is given.
     */
    fun logout(reason: String? = null) {
        val event: AccountEvent = if (isLogged) UserLoggedOut(reason ?: "User logged out") else UserLoggedInFail(reason ?: "User login failed")

        RingLogger.info("User logged out", logCategory)
        tokenStorage.removeAllData()
        accountEvent.postValue(event)
    }

    // MARK: Account dashboard
    fun showAccountDashboard(className: Class<*>, context: Context, listener: AccountDashboardWebViewWindowsListener) {
        RingLogger.info("Show account dashboard performed on dashboard launcher for: ${className.simpleName}, all available launchers: $dashboardLaunchers", logCategory)
        // Same lookup by simple class name as login; the intent is built by AccountDashboard from
        // the given context and listener.
        dashboardLaunchers[className.simpleName]?.launch(accountDashboard.getIntent(context, listener))
            ?: onNotFoundAccountLauncher("Dashboard", className)
    }

    fun closeAccountDashboard(context: Context) {
        RingLogger.info("Send new intent to Account dashboard to close it", logCategory)
        context.sendBroadcast(AccountDashboardActivity.intentActionClose)
    }

    /**
     * registerForActivityResult has to run before the caller is started, so this call belongs in
     * early setup such as onCreate.
     */
    fun setupActivityLauncher(caller: ActivityResultCaller) {
        setupAccountLauncher(caller)
        setupDashboardLauncher(caller)
    }

    fun cleanActivityLauncher(caller: ActivityResultCaller) {
        // Uses the same simple class name key as setup, removing whichever launchers of that class
        // were registered last.
        val launcherName = caller.javaClass.simpleName
        accountLaunchers.remove(launcherName)
        dashboardLaunchers.remove(launcherName)
    }

    private fun setupAccountLauncher(caller: ActivityResultCaller) {
        val launcher = caller.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), OnetKontoConsumer(this, 1)
        )
        accountLaunchers[caller.javaClass.simpleName] = launcher
    }

    private fun setupDashboardLauncher(caller: ActivityResultCaller) {
        val launcher = caller.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), OnetKontoConsumer(this, 0)
        )
        dashboardLaunchers[caller.javaClass.simpleName] = launcher
    }

    companion object {
        /** The login flow's result, delivered through OnetKontoConsumer (id 1). */
        @JvmStatic
        fun onAccountLauncherResult(owner: OnetKonto, activityResult: ActivityResult) {
            // ActivityResult carries no request code, so OAuth.RC_AUTH is passed for
            // onLoginResult's request-code parameter.
            owner.oAuth.onLoginResult(OAuth.RC_AUTH, activityResult.resultCode, activityResult.data)
        }

        /** The dashboard's result, delivered through OnetKontoConsumer (id 0); OK means logged out there. */
        @JvmStatic
        fun onDashboardLauncherResult(owner: OnetKonto, activityResult: ActivityResult) {
            if (activityResult.resultCode == Activity.RESULT_OK) {
                owner.logout()
            }
        }
    }

}
