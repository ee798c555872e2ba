/*
 * Adds the account's access token as an x-account-sid header to outgoing requests while the
 * account is logged in. It then tags the thread's traffic and forwards the request.
 */
package pl.lordator.android.lib.paywall.interceptor

import android.net.TrafficStats

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

import pl.lordator.android.lib.paywall.PaywallAccount

class AccountSidInterceptor @Inject constructor(private val account: PaywallAccount) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
            .url(request.url)
        // The header is sent only when the account is logged in and the token is non-null.
        // addHeader appends, so it keeps any x-account-sid already on the request.
        if (account.isLogged) {
            account.accessToken?.let { token ->
                builder.addHeader("x-account-sid", token)
            }
        }
        TrafficStats.setThreadStatsTag(TrafficStatsTags.ACCOUNT_SID_TAG)
        return chain.proceed(builder.build())
    }
}
