/*
 * Builds a ReplaceUserApiInvoker from a PianoConfiguration and three interceptors: user agent,
 * HTTP logging and auth header. The factory keeps the module and four providers but resolves
 * nothing when it is constructed. Each get() call asks every provider for its value and hands the
 * results, with the module, to the static helper. The helper delegates to the module method of the
 * same name and turns a null result into a NullPointerException.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import okhttp3.logging.HttpLoggingInterceptor;

import pl.lordator.android.lib.module.UserAgentInterceptor;
import pl.lordator.android.lib.paywall.api.AuthHeaderInterceptor;
import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.user.api.ReplaceUserApiInvoker;

import di.DependencyProvider;

public final class PaywallModule_ProvidesReplaceUserApiInvoker$paywall_releaseFactory implements DependencyProvider {
    private final PaywallModule module;

    private final DependencyProvider<PianoConfiguration> pianoConfigurationProvider;

    private final DependencyProvider<UserAgentInterceptor> userAgentInterceptorProvider;

    private final DependencyProvider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

    private final DependencyProvider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

    /**
     * The constructor stores the references without checking them. A null provider is only noticed
     * when get() calls it and fails with a NullPointerException.
     */
    public PaywallModule_ProvidesReplaceUserApiInvoker$paywall_releaseFactory(PaywallModule module,
            DependencyProvider<PianoConfiguration> pianoConfigurationProvider,
            DependencyProvider<UserAgentInterceptor> userAgentInterceptorProvider,
            DependencyProvider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
            DependencyProvider<AuthHeaderInterceptor> authHeaderInterceptorProvider) {
        this.module = module;
        this.pianoConfigurationProvider = pianoConfigurationProvider;
        this.userAgentInterceptorProvider = userAgentInterceptorProvider;
        this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
        this.authHeaderInterceptorProvider = authHeaderInterceptorProvider;
    }

    /**
     * Java evaluates arguments left to right, so the providers are asked in order: configuration,
     * user agent, logging, auth header. If one of them throws, the providers after it are never
     * asked and the module is not called.
     */
    @Override
    public ReplaceUserApiInvoker get() {
        return providesReplaceUserApiInvoker$paywall_release(module, pianoConfigurationProvider.get(), userAgentInterceptorProvider.get(), httpLoggingInterceptorProvider.get(), authHeaderInterceptorProvider.get());
    }

    /**
     * Has the same effect as calling the constructor and adds no checks of its own.
     */
    public static PaywallModule_ProvidesReplaceUserApiInvoker$paywall_releaseFactory create(PaywallModule module,
            DependencyProvider<PianoConfiguration> pianoConfigurationProvider,
            DependencyProvider<UserAgentInterceptor> userAgentInterceptorProvider,
            DependencyProvider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
            DependencyProvider<AuthHeaderInterceptor> authHeaderInterceptorProvider) {
        return new PaywallModule_ProvidesReplaceUserApiInvoker$paywall_releaseFactory(module, pianoConfigurationProvider, userAgentInterceptorProvider, httpLoggingInterceptorProvider, authHeaderInterceptorProvider);
    }

    /**
     * The four values are passed through by position in the module method's order. Their types are
     * all different, so passing them in the wrong order would not compile rather than reach the
     * wrong parameter.
     */
    public static ReplaceUserApiInvoker providesReplaceUserApiInvoker$paywall_release(PaywallModule instance,
        PianoConfiguration configuration, UserAgentInterceptor userAgentInterceptor,
        HttpLoggingInterceptor loggingInterceptor, AuthHeaderInterceptor authHeaderInterceptor) {
        return Objects.requireNonNull(
                instance.providesReplaceUserApiInvoker$paywall_release(configuration, userAgentInterceptor, loggingInterceptor, authHeaderInterceptor),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
