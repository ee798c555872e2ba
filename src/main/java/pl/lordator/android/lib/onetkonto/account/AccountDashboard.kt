/*
 * Builds the Intent that launches AccountDashboardActivity. Stored tokens, client settings and the
 * panel URL go in as string extras. The API and the new-window listener cannot be put in an
 * Intent, so they are handed over through the activity's companion fields, which means getIntent
 * must run before the activity starts.
 */
package pl.lordator.android.lib.onetkonto.account

import android.content.Context
import android.content.Intent
import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration
import pl.lordator.android.lib.onetkonto.network.api.TemporaryCodeApi
import pl.lordator.android.lib.onetkonto.storage.TokenStorage

class AccountDashboard(
    private val onetAccountConfiguration: OnetAccountConfiguration,
    private val tokenStorage: TokenStorage,
    private val temporaryCodeApi: TemporaryCodeApi
) {

    fun getIntent(context: Context, listener: AccountDashboardWebViewWindowsListener): Intent {
        val intent = Intent(context, AccountDashboardActivity::class.java)
        intent.putExtra(EXTRA_ACCESS_TOKEN, tokenStorage.getAccessToken())
        intent.putExtra(EXTRA_REFRESH_TOKEN, tokenStorage.getRefreshToken())
        intent.putExtra(EXTRA_CLIENT_ID, onetAccountConfiguration.clientId)
        intent.putExtra(EXTRA_CLIENT_SECRET, onetAccountConfiguration.clientSecret)
        intent.putExtra(EXTRA_DASHBOARD_URL, onetAccountConfiguration.accountPanelUrl)
        intent.putExtra(EXTRA_REFRESH_TOKEN_CLIENT_ID, onetAccountConfiguration.refreshTokenClientId)
        // These writes overwrite whatever an earlier call set, so the most recent call decides
        // which API and listener every dashboard instance uses.
        AccountDashboardActivity.temporaryCodeApi = temporaryCodeApi
        AccountDashboardActivity.listener = listener
        return intent
    }
}
