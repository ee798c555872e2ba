/*
 * Lets Dagger obtain an AppAuth AuthorizationService from OnetKontoModule. A create overload wraps
 * the module and a configuration provider in a factory. get pulls one AppAuthConfiguration and
 * passes it to the static helper, which calls the module's provider method and rejects a null
 * result.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationService;

/**
 * Supplies AuthorizationService from OnetKontoModule and resolves the AppAuthConfiguration dependency only when get() runs, never at
 * construction.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory implements Factory<AuthorizationService> {
  private final OnetKontoModule module;

  /**
   * Held as a provider, not a value, so that a configuration is fetched again on each get call.
   */
  private final Provider<AppAuthConfiguration> appAuthConfigurationProvider;

  public OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory(
      OnetKontoModule module, Provider<AppAuthConfiguration> appAuthConfigurationProvider) {
    this.module = module;
    this.appAuthConfigurationProvider = appAuthConfigurationProvider;
  }

  @Override
  public AuthorizationService get() {
    // Every call fetches a configuration and calls the module method again; this factory keeps no
    // result between calls.
    return providesAuthorizationService$onetkonto_release(module, appAuthConfigurationProvider.get());
  }

  /**
   * Accepts the plain javax.inject provider type and adapts it with Providers.asDaggerProvider, so
   * both overloads build the factory the same way.
   */
  public static OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory create(
      OnetKontoModule module,
      javax.inject.Provider<AppAuthConfiguration> appAuthConfigurationProvider) {
    return new OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory(module, Providers.asDaggerProvider(appAuthConfigurationProvider));
  }

  public static OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory create(
      OnetKontoModule module,
      Provider<AppAuthConfiguration> appAuthConfigurationProvider) {
    return new OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory(module, appAuthConfigurationProvider);
  }

  public static AuthorizationService providesAuthorizationService$onetkonto_release(
      OnetKontoModule instance, AppAuthConfiguration appAuth) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null service.
    return Preconditions.checkNotNullFromProvides(instance.providesAuthorizationService$onetkonto_release(appAuth));
  }
}
