/*
 * Groups the five interceptors so they can be passed as one value. It sets no order in which a
 * client applies them.
 */
package pl.lordator.android.lib.paywall.interceptor

import pl.lordator.android.lib.module.UserAgentInterceptor

import okhttp3.logging.HttpLoggingInterceptor

class InterceptorFactory(
    val userAgentInterceptor: UserAgentInterceptor,
    val httpLoggingInterceptor: HttpLoggingInterceptor,
    val authHeaderInterceptor: AuthHeaderInterceptor,
    val queryParametersInterceptor: QueryParametersInterceptor,
    val accountSidInterceptor: AccountSidInterceptor
)
