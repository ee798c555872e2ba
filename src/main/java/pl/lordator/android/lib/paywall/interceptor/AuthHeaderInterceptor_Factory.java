package pl.lordator.android.lib.paywall.interceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallConfiguration;

/**
 * Builds AuthHeaderInterceptor through its @Inject constructor. Only the providers are stored, so nothing is
 * resolved until get() runs, and every get() returns a new instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthHeaderInterceptor_Factory implements Factory<AuthHeaderInterceptor> {
  private final Provider<PaywallConfiguration> pianoConfigurationProvider;

  public AuthHeaderInterceptor_Factory(Provider<PaywallConfiguration> pianoConfigurationProvider) {
    this.pianoConfigurationProvider = pianoConfigurationProvider;
  }

  @Override
  public AuthHeaderInterceptor get() {
    return newInstance(pianoConfigurationProvider.get());
  }

  public static AuthHeaderInterceptor_Factory create(Provider<PaywallConfiguration> pianoConfigurationProvider) {
    return new AuthHeaderInterceptor_Factory(pianoConfigurationProvider);
  }

  public static AuthHeaderInterceptor_Factory create(javax.inject.Provider<PaywallConfiguration> pianoConfigurationProvider) {
    return new AuthHeaderInterceptor_Factory(Providers.asDaggerProvider(pianoConfigurationProvider));
  }

  public static AuthHeaderInterceptor newInstance(PaywallConfiguration pianoConfiguration) {
    return new AuthHeaderInterceptor(pianoConfiguration);
  }
}
