package pl.lordator.android.lib.paywall.interceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallConfiguration;

/**
 * Builds QueryParametersInterceptor through its @Inject constructor. Only the providers are stored, so nothing is
 * resolved until get() runs, and every get() returns a new instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QueryParametersInterceptor_Factory implements Factory<QueryParametersInterceptor> {
  private final Provider<PaywallConfiguration> paywallConfigurationProvider;

  public QueryParametersInterceptor_Factory(Provider<PaywallConfiguration> paywallConfigurationProvider) {
    this.paywallConfigurationProvider = paywallConfigurationProvider;
  }

  @Override
  public QueryParametersInterceptor get() {
    return newInstance(paywallConfigurationProvider.get());
  }

  public static QueryParametersInterceptor_Factory create(Provider<PaywallConfiguration> paywallConfigurationProvider) {
    return new QueryParametersInterceptor_Factory(paywallConfigurationProvider);
  }

  public static QueryParametersInterceptor_Factory create(javax.inject.Provider<PaywallConfiguration> paywallConfigurationProvider) {
    return new QueryParametersInterceptor_Factory(Providers.asDaggerProvider(paywallConfigurationProvider));
  }

  public static QueryParametersInterceptor newInstance(PaywallConfiguration paywallConfiguration) {
    return new QueryParametersInterceptor(paywallConfiguration);
  }
}
