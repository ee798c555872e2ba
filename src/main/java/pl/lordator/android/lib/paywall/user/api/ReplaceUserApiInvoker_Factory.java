/*
 * Supplies ReplaceUserApiInvoker instances from four injected providers: a Piano configuration, a
 * user-agent interceptor, an OkHttp logging interceptor and an auth-header interceptor. create()
 * wraps the providers in a factory. get() resolves each provider and passes the results to
 * newInstance(), which calls the invoker's constructor directly, so callers that already hold the
 * four values can skip the providers. The factory holds only the providers and caches no invoker.
 */
package pl.lordator.android.lib.paywall.user.api;

import okhttp3.logging.HttpLoggingInterceptor;

import pl.lordator.android.lib.module.UserAgentInterceptor;
import pl.lordator.android.lib.paywall.api.AuthHeaderInterceptor;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class ReplaceUserApiInvoker_Factory implements Provider<ReplaceUserApiInvoker> {
    /**
     * The factory stores the providers rather than their values, so each get() resolves them
     * again.
     */
    private final Provider<PianoConfiguration> pianoConfigurationProvider;

    private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

    private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

    private final Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

    public ReplaceUserApiInvoker_Factory(
        Provider<PianoConfiguration> pianoConfigurationProvider,
        Provider<UserAgentInterceptor> userAgentInterceptorProvider,
        Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
        Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider) {
        this.pianoConfigurationProvider = pianoConfigurationProvider;
        this.userAgentInterceptorProvider = userAgentInterceptorProvider;
        this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
        this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    }

    @Override
    public ReplaceUserApiInvoker get() {
        // Each call asks every provider again and builds a new invoker, so any reuse comes only
        // from how the providers are scoped. Java evaluates arguments left to right, so they
        // resolve in the order configuration, user agent, logging, then auth header.
        return newInstance(
            pianoConfigurationProvider.get(), userAgentInterceptorProvider.get(),
            httpLoggingInterceptorProvider.get(),
            authHeaderInterceptorProvider.get());
    }

    public static ReplaceUserApiInvoker_Factory create(
        Provider<PianoConfiguration> pianoConfigurationProvider,
        Provider<UserAgentInterceptor> userAgentInterceptorProvider,
        Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
        Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider) {
        return new ReplaceUserApiInvoker_Factory(
            pianoConfigurationProvider, userAgentInterceptorProvider,
            httpLoggingInterceptorProvider,
            authHeaderInterceptorProvider);
    }

    public static ReplaceUserApiInvoker newInstance(
        PianoConfiguration pianoConfiguration, UserAgentInterceptor userAgentInterceptor,
        HttpLoggingInterceptor httpLoggingInterceptor,
        AuthHeaderInterceptor authHeaderInterceptor) {
        return new ReplaceUserApiInvoker(pianoConfiguration, userAgentInterceptor,
            httpLoggingInterceptor, authHeaderInterceptor);
    }
}
