package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ds.a_2;
import ds.k_2;

/**
 * Supplies k_2 from OnetKontoModule and resolves the a_2 dependency only when get() runs, never at
 * construction.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory implements Factory<k_2> {
  private final OnetKontoModule module;

  private final Provider<a_2> appAuthConfigurationProvider;

  public OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory(
      OnetKontoModule module, Provider<a_2> appAuthConfigurationProvider) {
    this.module = module;
    this.appAuthConfigurationProvider = appAuthConfigurationProvider;
  }

  @Override
  public k_2 get() {
    // Nothing is cached here, so each call asks the provider again and invokes the module method
    // anew.
    return providesAuthorizationService$onetkonto_release(module, appAuthConfigurationProvider.get());
  }

  /**
   * This overload takes javax.inject providers and wraps them, so the stored field always has the
   * same provider type.
   */
  public static OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory create(
      OnetKontoModule module,
      javax.inject.Provider<a_2> appAuthConfigurationProvider) {
    return new OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory(module, Providers.asDaggerProvider(appAuthConfigurationProvider));
  }

  public static OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory create(
      OnetKontoModule module,
      Provider<a_2> appAuthConfigurationProvider) {
    return new OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory(module, appAuthConfigurationProvider);
  }

  public static k_2 providesAuthorizationService$onetkonto_release(
      OnetKontoModule instance, a_2 appAuth) {
    // If the module method returns null, this throws NullPointerException here instead of passing
    // null to the consumer.
    return Preconditions.checkNotNullFromProvides(instance.providesAuthorizationService$onetkonto_release(appAuth));
  }
}
