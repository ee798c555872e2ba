/*
 * Dagger members injector that fills five fields of an OnetKonto instance: OAuth,
 * AccountDashboard, ProfileApi, Gson and TokenStorage. The five providers are fixed at
 * construction. Each injectMembers call asks every provider for a value and hands it to the
 * matching static inject method, which writes the field directly. Whether a value is new or shared
 * between instances depends on the provider supplied. The static inject methods can also be called
 * alone to set a single field.
 */
package pl.lordator.android.lib.onetkonto;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

import pl.lordator.android.lib.onetkonto.account.AccountDashboard;
import pl.lordator.android.lib.onetkonto.network.api.ProfileApi;
import pl.lordator.android.lib.onetkonto.oauth.OAuth;
import pl.lordator.android.lib.onetkonto.storage.TokenStorage;

@QualifierMetadata
@DaggerGenerated
public final class OnetKonto_MembersInjector implements MembersInjector<OnetKonto> {
  private final Provider<OAuth> oAuthProvider;

  private final Provider<AccountDashboard> accountDashboardProvider;

  private final Provider<ProfileApi> profileApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  /**
   * Only stores the providers; none is queried until injectMembers runs.
   */
  public OnetKonto_MembersInjector(Provider<OAuth> oAuthProvider,
      Provider<AccountDashboard> accountDashboardProvider,
      Provider<ProfileApi> profileApiProvider, Provider<Gson> gsonProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    this.oAuthProvider = oAuthProvider;
    this.accountDashboardProvider = accountDashboardProvider;
    this.profileApiProvider = profileApiProvider;
    this.gsonProvider = gsonProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  public static MembersInjector<OnetKonto> create(Provider<OAuth> oAuthProvider,
      Provider<AccountDashboard> accountDashboardProvider,
      Provider<ProfileApi> profileApiProvider, Provider<Gson> gsonProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    return new OnetKonto_MembersInjector(oAuthProvider, accountDashboardProvider, profileApiProvider, gsonProvider, tokenStorageProvider);
  }

  /**
   * Overload for javax.inject providers. Each one is wrapped by Providers.asDaggerProvider, so the
   * same constructor and field types serve both kinds.
   */
  public static MembersInjector<OnetKonto> create(
      javax.inject.Provider<OAuth> oAuthProvider,
      javax.inject.Provider<AccountDashboard> accountDashboardProvider,
      javax.inject.Provider<ProfileApi> profileApiProvider,
      javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<TokenStorage> tokenStorageProvider) {
    return new OnetKonto_MembersInjector(Providers.asDaggerProvider(oAuthProvider), Providers.asDaggerProvider(accountDashboardProvider), Providers.asDaggerProvider(profileApiProvider), Providers.asDaggerProvider(gsonProvider), Providers.asDaggerProvider(tokenStorageProvider));
  }

  @Override
  public void injectMembers(OnetKonto instance) {
    // Fields are set one at a time in this order. If a provider throws, the fields before it are
    // already written and the later ones keep their old values.
    injectOAuth(instance, oAuthProvider.get());
    injectAccountDashboard(instance, accountDashboardProvider.get());
    injectProfileApi(instance, profileApiProvider.get());
    injectGson(instance, gsonProvider.get());
    injectTokenStorage(instance, tokenStorageProvider.get());
  }

  @InjectedFieldSignature("pl.lordator.android.lib.onetkonto.OnetKonto.oAuth")
  public static void injectOAuth(OnetKonto instance, OAuth oAuth) {
    // This method does no null check of its own, so whatever value it is given is stored as is.
    instance.oAuth = oAuth;
  }

  @InjectedFieldSignature("pl.lordator.android.lib.onetkonto.OnetKonto.accountDashboard")
  public static void injectAccountDashboard(OnetKonto instance, AccountDashboard accountDashboard) {
    instance.accountDashboard = accountDashboard;
  }

  @InjectedFieldSignature("pl.lordator.android.lib.onetkonto.OnetKonto.profileApi")
  public static void injectProfileApi(OnetKonto instance, ProfileApi profileApi) {
    instance.profileApi = profileApi;
  }

  @InjectedFieldSignature("pl.lordator.android.lib.onetkonto.OnetKonto.gson")
  public static void injectGson(OnetKonto instance, Gson gson) {
    instance.gson = gson;
  }

  @InjectedFieldSignature("pl.lordator.android.lib.onetkonto.OnetKonto.tokenStorage")
  public static void injectTokenStorage(OnetKonto instance, TokenStorage tokenStorage) {
    instance.tokenStorage = tokenStorage;
  }
}
