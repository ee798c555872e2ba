/*
 * Builds the OAuth object from four inputs: the account configuration, the token storage, an
 * AppAuth AuthorizationService and a map of user-agent headers. get resolves each input through
 * its provider on every call and passes them to the module's providesAuthOKonto, which creates the
 * OAuth instance. The component instead calls the static method with arguments it has built
 * itself. Neither path keeps the result, and a null from the module is reported as a
 * NullPointerException.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import net.openid.appauth.AuthorizationService;

import java.util.Map;

import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration;
import pl.lordator.android.lib.onetkonto.oauth.OAuth;
import pl.lordator.android.lib.onetkonto.storage.TokenStorage;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OnetKontoModule_ProvidesAuthOKonto$onetkonto_releaseFactory implements Factory<OAuth> {
  private final OnetKontoModule module;

  private final Provider<OnetAccountConfiguration> onetAccountConfigurationProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  /**
   * This provider supplies the AppAuth service. In the component, that service is built from a
   * freshly requested AppAuthConfiguration each time.
   */
  private final Provider<AuthorizationService> authServiceProvider;

  /**
   * The string-to-string header map is passed as it is to the module as userAgentHeaders.
   */
  private final Provider<Map<String, String>> userAgentHeadersProvider;

  public OnetKontoModule_ProvidesAuthOKonto$onetkonto_releaseFactory(OnetKontoModule module,
      Provider<OnetAccountConfiguration> onetAccountConfigurationProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<AuthorizationService> authServiceProvider,
      Provider<Map<String, String>> userAgentHeadersProvider) {
    this.module = module;
    this.onetAccountConfigurationProvider = onetAccountConfigurationProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.authServiceProvider = authServiceProvider;
    this.userAgentHeadersProvider = userAgentHeadersProvider;
  }

  @Override
  public OAuth get() {
    // Providers are queried in parameter order, so the authorization service is created after the
    // configuration and token storage and before the header map. A throw stops the later ones.
    return providesAuthOKonto$onetkonto_release(module, onetAccountConfigurationProvider.get(), tokenStorageProvider.get(), authServiceProvider.get(), userAgentHeadersProvider.get());
  }

  /**
   * This overload is for javax.inject providers. All four are wrapped by
   * Providers.asDaggerProvider, so the constructor only ever receives Dagger providers.
   */
  public static OnetKontoModule_ProvidesAuthOKonto$onetkonto_releaseFactory create(
      OnetKontoModule module,
      javax.inject.Provider<OnetAccountConfiguration> onetAccountConfigurationProvider,
      javax.inject.Provider<TokenStorage> tokenStorageProvider,
      javax.inject.Provider<AuthorizationService> authServiceProvider,
      javax.inject.Provider<Map<String, String>> userAgentHeadersProvider) {
    return new OnetKontoModule_ProvidesAuthOKonto$onetkonto_releaseFactory(module, Providers.asDaggerProvider(onetAccountConfigurationProvider), Providers.asDaggerProvider(tokenStorageProvider), Providers.asDaggerProvider(authServiceProvider), Providers.asDaggerProvider(userAgentHeadersProvider));
  }

  public static OnetKontoModule_ProvidesAuthOKonto$onetkonto_releaseFactory create(
      OnetKontoModule module,
      Provider<OnetAccountConfiguration> onetAccountConfigurationProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<AuthorizationService> authServiceProvider,
      Provider<Map<String, String>> userAgentHeadersProvider) {
    return new OnetKontoModule_ProvidesAuthOKonto$onetkonto_releaseFactory(module, onetAccountConfigurationProvider, tokenStorageProvider, authServiceProvider, userAgentHeadersProvider);
  }

  /**
   * DaggerOnetKontoComponent.oAuth calls this static path. get also goes through it, so both share
   * the same null check.
   */
  public static OAuth providesAuthOKonto$onetkonto_release(OnetKontoModule instance,
      OnetAccountConfiguration onetConfiguration, TokenStorage tokenStorage,
      AuthorizationService authService, Map<String, String> userAgentHeaders) {
    return Preconditions.checkNotNullFromProvides(instance.providesAuthOKonto$onetkonto_release(onetConfiguration, tokenStorage, authService, userAgentHeaders));
  }
}
