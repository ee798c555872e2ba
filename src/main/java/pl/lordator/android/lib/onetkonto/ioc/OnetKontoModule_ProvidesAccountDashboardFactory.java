/*
 * Assembles an AccountDashboard from the account configuration, the token storage and a
 * TemporaryCodeApi, through the module's providesAccountDashboard. In the component, the
 * TemporaryCodeApi comes from the temporary-code Retrofit chain. The configuration and token
 * storage come from module calls separate from those made for OAuth. The factory stores only
 * providers and makes a new module call on each get.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.onetkonto.account.AccountDashboard;
import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration;
import pl.lordator.android.lib.onetkonto.network.api.TemporaryCodeApi;
import pl.lordator.android.lib.onetkonto.storage.TokenStorage;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OnetKontoModule_ProvidesAccountDashboardFactory implements Factory<AccountDashboard> {
  private final OnetKontoModule module;

  private final Provider<OnetAccountConfiguration> onetAccountConfigurationProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  private final Provider<TemporaryCodeApi> temporaryCodeApiProvider;

  public OnetKontoModule_ProvidesAccountDashboardFactory(OnetKontoModule module,
      Provider<OnetAccountConfiguration> onetAccountConfigurationProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<TemporaryCodeApi> temporaryCodeApiProvider) {
    this.module = module;
    this.onetAccountConfigurationProvider = onetAccountConfigurationProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.temporaryCodeApiProvider = temporaryCodeApiProvider;
  }

  @Override
  public AccountDashboard get() {
    // Arguments are evaluated left to right, so the configuration is resolved before the token
    // storage and the temporary code API. If an earlier provider throws, the later ones are not
    // called.
    return providesAccountDashboard(module, onetAccountConfigurationProvider.get(), tokenStorageProvider.get(), temporaryCodeApiProvider.get());
  }

  /**
   * This overload is for javax.inject providers. Each of the three is wrapped separately with
   * Providers.asDaggerProvider before the constructor runs.
   */
  public static OnetKontoModule_ProvidesAccountDashboardFactory create(OnetKontoModule module,
      javax.inject.Provider<OnetAccountConfiguration> onetAccountConfigurationProvider,
      javax.inject.Provider<TokenStorage> tokenStorageProvider,
      javax.inject.Provider<TemporaryCodeApi> temporaryCodeApiProvider) {
    return new OnetKontoModule_ProvidesAccountDashboardFactory(module, Providers.asDaggerProvider(onetAccountConfigurationProvider), Providers.asDaggerProvider(tokenStorageProvider), Providers.asDaggerProvider(temporaryCodeApiProvider));
  }

  public static OnetKontoModule_ProvidesAccountDashboardFactory create(OnetKontoModule module,
      Provider<OnetAccountConfiguration> onetAccountConfigurationProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<TemporaryCodeApi> temporaryCodeApiProvider) {
    return new OnetKontoModule_ProvidesAccountDashboardFactory(module, onetAccountConfigurationProvider, tokenStorageProvider, temporaryCodeApiProvider);
  }

  /**
   * The module method receives onetConfiguration as the account configuration. A null dashboard
   * from the module turns into a NullPointerException rather than being handed to OnetKonto.
   */
  public static AccountDashboard providesAccountDashboard(OnetKontoModule instance,
      OnetAccountConfiguration onetConfiguration, TokenStorage tokenStorage,
      TemporaryCodeApi temporaryCodeApi) {
    return Preconditions.checkNotNullFromProvides(instance.providesAccountDashboard(onetConfiguration, tokenStorage, temporaryCodeApi));
  }
}
