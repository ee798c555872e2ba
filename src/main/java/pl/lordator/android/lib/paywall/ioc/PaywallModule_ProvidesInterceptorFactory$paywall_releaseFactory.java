package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.logging.HttpLoggingInterceptor;

import pl.lordator.android.lib.module.UserAgentInterceptor;
import pl.lordator.android.lib.paywall.interceptor.AccountSidInterceptor;
import pl.lordator.android.lib.paywall.interceptor.AuthHeaderInterceptor;
import pl.lordator.android.lib.paywall.interceptor.InterceptorFactory;
import pl.lordator.android.lib.paywall.interceptor.QueryParametersInterceptor;

/**
 * Factory for the InterceptorFactory binding of PaywallModule. The scope is recorded as metadata only; one shared instance needs a caching
 * provider around this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesInterceptorFactory$paywall_releaseFactory implements Factory<InterceptorFactory> {
  private final PaywallModule module;

  private final Provider<UserAgentInterceptor> userAgentProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingProvider;

  private final Provider<AuthHeaderInterceptor> authHeaderProvider;

  private final Provider<QueryParametersInterceptor> queryParametersProvider;

  private final Provider<AccountSidInterceptor> accountSidProvider;

  public PaywallModule_ProvidesInterceptorFactory$paywall_releaseFactory(PaywallModule module,
      Provider<UserAgentInterceptor> userAgentProvider,
      Provider<HttpLoggingInterceptor> httpLoggingProvider,
      Provider<AuthHeaderInterceptor> authHeaderProvider,
      Provider<QueryParametersInterceptor> queryParametersProvider,
      Provider<AccountSidInterceptor> accountSidProvider) {
    this.module = module;
    this.userAgentProvider = userAgentProvider;
    this.httpLoggingProvider = httpLoggingProvider;
    this.authHeaderProvider = authHeaderProvider;
    this.queryParametersProvider = queryParametersProvider;
    this.accountSidProvider = accountSidProvider;
  }

  @Override
  public InterceptorFactory get() {
    return providesInterceptorFactory$paywall_release(module, userAgentProvider.get(), httpLoggingProvider.get(), authHeaderProvider.get(), queryParametersProvider.get(), accountSidProvider.get());
  }

  public static PaywallModule_ProvidesInterceptorFactory$paywall_releaseFactory create(PaywallModule module,
      Provider<UserAgentInterceptor> userAgentProvider,
      Provider<HttpLoggingInterceptor> httpLoggingProvider,
      Provider<AuthHeaderInterceptor> authHeaderProvider,
      Provider<QueryParametersInterceptor> queryParametersProvider,
      Provider<AccountSidInterceptor> accountSidProvider) {
    return new PaywallModule_ProvidesInterceptorFactory$paywall_releaseFactory(module, userAgentProvider, httpLoggingProvider, authHeaderProvider, queryParametersProvider, accountSidProvider);
  }

  public static PaywallModule_ProvidesInterceptorFactory$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<UserAgentInterceptor> userAgentProvider,
      javax.inject.Provider<HttpLoggingInterceptor> httpLoggingProvider,
      javax.inject.Provider<AuthHeaderInterceptor> authHeaderProvider,
      javax.inject.Provider<QueryParametersInterceptor> queryParametersProvider,
      javax.inject.Provider<AccountSidInterceptor> accountSidProvider) {
    return new PaywallModule_ProvidesInterceptorFactory$paywall_releaseFactory(module, Providers.asDaggerProvider(userAgentProvider), Providers.asDaggerProvider(httpLoggingProvider), Providers.asDaggerProvider(authHeaderProvider), Providers.asDaggerProvider(queryParametersProvider), Providers.asDaggerProvider(accountSidProvider));
  }

  public static InterceptorFactory providesInterceptorFactory$paywall_release(PaywallModule instance, UserAgentInterceptor userAgent, HttpLoggingInterceptor httpLogging, AuthHeaderInterceptor authHeader, QueryParametersInterceptor queryParameters, AccountSidInterceptor accountSid) {
    return Preconditions.checkNotNullFromProvides(instance.providesInterceptorFactory$paywall_release(userAgent, httpLogging, authHeader, queryParameters, accountSid));
  }
}
