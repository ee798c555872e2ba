/*
 * Runs an OAuth authorization-code login through AppAuth and keeps the resulting tokens in
 * TokenStorage. getAccountIntent builds the login intent, and the caller must launch it with
 * RC_AUTH so that onLoginResult accepts the returned data. A valid result goes to
 * handleLoginSuccess, then requestSessionToken exchanges the code, and handleSessionTokenResponse
 * stores the access token, expiry and refresh token before calling delegate.onUserLoggedIn. Each
 * failure branch from onLoginResult onward instead passes a reason string to onUserLoggedOut.
 * performActionWithFreshToken later reads the stored refresh token to request new tokens and hands
 * them to its callbacks without saving them.
 */
package pl.lordator.android.lib.onetkonto.oauth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration
import pl.lordator.android.lib.onetkonto.storage.TokenStorage
import java.util.Date

internal class OAuth(
    private val onetAccountConfiguration: OnetAccountConfiguration,
    private val tokenStorage: TokenStorage,
    private val authService: AuthorizationService,
    customHeaders: Map<String, String>,
) {

    companion object {
        /**
         * Request code the caller must use when launching the intent from getAccountIntent;
         * onLoginResult drops results that carry any other code.
         */
        const val RC_AUTH = 13903
    }

    /**
     * Receives the outcome of the login flow; onUserLoggedOut gets a readable reason for the
     * failure branch that was hit.
     */
    interface Delegate {
        fun onUserLoggedIn()
        fun onUserLoggedOut(reason: String)
    }

    /**
     * When null, every outcome is only logged and nobody is notified.
     */
    internal var delegate: Delegate? = null

    private val authorizationEndpoint: Uri = Uri.parse(onetAccountConfiguration.authorizationUrl)
    private val tokenEndpoint: Uri = Uri.parse(onetAccountConfiguration.tokenUrl)
    private val redirectUri: Uri = Uri.parse(onetAccountConfiguration.redirectUri)
    private val serviceConfig = AuthorizationServiceConfiguration(authorizationEndpoint, tokenEndpoint)
    private val logCategory: RingLogCategory.SSO by lazy { RingLogCategory.SSO }
    /**
     * A missing client secret becomes an empty string here. requestSessionToken then skips this
     * authentication for the code exchange, but performActionWithFreshToken always sends it.
     */
    private var clientAuth: ClientAuthentication = ClientSecretBasicWithHeaders(
        onetAccountConfiguration.clientSecret.orEmpty(),
        customHeaders
    )

    /**
     * Returns null when the stored refresh token is empty, so performActionWithFreshToken can fail
     * before making any network call.
     */
    private fun getTokenRequest(): TokenRequest? {
        val refreshToken = tokenStorage.getRefreshToken()
        if (refreshToken.isEmpty()) return null
        val tokenRequestBuilder = TokenRequest.Builder(serviceConfig, onetAccountConfiguration.clientId)
            .setGrantType("refresh_token")
            .setRedirectUri(redirectUri)
            .setRefreshToken(refreshToken)
        return tokenRequestBuilder.build()
    }

    /**
     * Response type "code" selects the authorization-code flow whose code requestSessionToken
     * later exchanges; additionalParams are added to the authorization request.
     */
    fun getAccountIntent(additionalParams: Map<String, String> = emptyMap()): Intent {
        val authRequestBuilder =
            AuthorizationRequest.Builder(serviceConfig, onetAccountConfiguration.clientId, "code", redirectUri)
                .setAdditionalParameters(additionalParams)
        return authService.getAuthorizationRequestIntent(authRequestBuilder.build())
    }

    /**
     * Checks run in order. A foreign request code is only logged and never reaches the delegate,
     * while cancellation, null data or an AppAuth error each report logged-out.
     */
    fun onLoginResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != RC_AUTH) {
            RingLogger.error("Handle and ignore request for incorrect requestCode $requestCode", logCategory)
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            RingLogger.error("Handle cancel by user onLoginResult with result code $resultCode", logCategory)
            delegate?.onUserLoggedOut("User cancel login process")
            return
        }
        if (data == null) {
            RingLogger.error("Handle empty data onLoginResult", logCategory)
            delegate?.onUserLoggedOut("Login result exception. Result data is null")
            return
        }
        val resp: AuthorizationResponse? = AuthorizationResponse.fromIntent(data)
        val ex = AuthorizationException.fromIntent(data)

        // When resp is null but ex is also null, the reason reads "Login result exception null"
        // because the message is null.
        if (ex != null || resp == null) {
            val reason = "Login result exception ${ex?.localizedMessage}"
            RingLogger.error(reason, logCategory)
            delegate?.onUserLoggedOut(reason)
            return
        }
        handleLoginSuccess(resp)
    }

    private fun handleLoginSuccess(resp: AuthorizationResponse) {
        // Without a code there is nothing to exchange, so this counts as a failed login.
        if (resp.authorizationCode.isNullOrEmpty()) {
            RingLogger.error("Login authorization response fail. authorizationCode is null or empty", logCategory)
            delegate?.onUserLoggedOut("Login authorization response fail. authorizationCode is null or empty")
            return
        }
        RingLogger.info("Save master token", logCategory)
        requestSessionToken(resp)
    }

    private fun requestSessionToken(resp: AuthorizationResponse) {

        // With no client secret configured, the code is exchanged without client authentication.
        if (onetAccountConfiguration.clientSecret.isNullOrEmpty()) {
            authService.performTokenRequest(resp.createTokenExchangeRequest()) { tokenResponse, authorizationException ->
                RingLogger.info("Request session token without client auth", logCategory)
                handleSessionTokenResponse(tokenResponse, authorizationException)
            }
        } else {
            authService.performTokenRequest(resp.createTokenExchangeRequest(), clientAuth) { tokenResponse, authorizationException ->
                RingLogger.info("Request session token with client auth", logCategory)
                handleSessionTokenResponse(tokenResponse, authorizationException)
            }
        }
    }

    /**
     * An exception is only logged here; the outcome depends solely on tokenResponse, so a response
     * carrying an access token still counts as logged in.
     */
    private fun handleSessionTokenResponse(tokenResponse: TokenResponse?, authorizationException: AuthorizationException?) {
        authorizationException?.let {
            RingLogger.error("Authorization exception $authorizationException", logCategory)
        }
        if (tokenResponse == null) {
            RingLogger.error("Missing token after authorization", logCategory)
            delegate?.onUserLoggedOut("Missing token after authorization")
            return
        }
        val accessToken = tokenResponse.accessToken
        if (accessToken.isNullOrEmpty()) {
            RingLogger.error("Missing response after request access token", logCategory)
            delegate?.onUserLoggedOut("Missing response after request access token")
            return
        }

        RingLogger.info("Save access token", logCategory)
        tokenStorage.saveAccessToken(accessToken)

        // Expiry and refresh token are optional: a missing one is only logged and does not block
        // onUserLoggedIn.
        saveExpirationTime(tokenResponse.accessTokenExpirationTime)
        saveRefreshToken(tokenResponse.refreshToken)
        delegate?.onUserLoggedIn()
    }

    private fun saveExpirationTime(accessTokenExpirationTime: Long?) {
        accessTokenExpirationTime?.let {
            // AppAuth gives the expiration time as epoch milliseconds, which is what the Date
            // constructor takes.
            val expiryDate = Date(it)
            RingLogger.info("Save expiration token date: $expiryDate", logCategory)
            tokenStorage.saveExpirationAccessTokenDate(expiryDate)
        } ?: run {
            RingLogger.error("Missing accessTokenExpirationTime", logCategory)
        }
    }

    private fun saveRefreshToken(refreshToken: String?) {
        if (refreshToken != null) {
            RingLogger.info("Save refresh token", logCategory)
            tokenStorage.saveRefreshToken(refreshToken)
        } else {
            RingLogger.error("Missing refreshToken", logCategory)
        }
    }

    /**
     * Results arrive later through AppAuth's callback. An authorization exception takes precedence
     * over any response, and a null response with no exception still ends in onError.
     */
    fun performActionWithFreshToken(onSuccess: (TokenResponse) -> Unit, onError: (Exception) -> Unit) {

        fun onRefreshTokenResponse(tokenResponse: TokenResponse?) {
            if (tokenResponse != null) {
                onSuccess.invoke(tokenResponse)
            } else {
                RingLogger.error("Token response is null", logCategory)
                onError.invoke(Exception("Token response is null"))
            }
        }
        val tokenRequest = getTokenRequest()
        if (tokenRequest != null) {
            RingLogger.info("Perform action with fresh token", logCategory)
            authService.performTokenRequest(tokenRequest, clientAuth) { tokenResponse, authorizationException ->
                authorizationException?.let {
                    onError.invoke(authorizationException)
                } ?: onRefreshTokenResponse(tokenResponse)
            }
        } else {
            // No refresh token is stored, so onError runs immediately on the calling thread.
            onError.invoke(Exception("Token request not exist, because tokenRequest is null"))
        }
    }

}
