/*
 * Wraps the module's provideSessionRetrofit, which turns an OkHttpClient into the Retrofit that
 * the component feeds to ProfileApi. get asks clientProvider for a client on every call, so each
 * Retrofit it returns is built from whatever client that provider yields at that moment. Nothing
 * is stored.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
@ScopeMetadata
public final class OnetKontoModule_ProvideSessionRetrofitFactory implements Factory<Retrofit> {
  private final OnetKontoModule module;

  private final Provider<OkHttpClient> clientProvider;

  public OnetKontoModule_ProvideSessionRetrofitFactory(OnetKontoModule module,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideSessionRetrofit(module, clientProvider.get());
  }

  /**
   * A plain javax.inject.Provider is adapted with Providers.asDaggerProvider, so get treats the
   * providers from both create overloads alike.
   */
  public static OnetKontoModule_ProvideSessionRetrofitFactory create(OnetKontoModule module,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    return new OnetKontoModule_ProvideSessionRetrofitFactory(module, Providers.asDaggerProvider(clientProvider));
  }

  public static OnetKontoModule_ProvideSessionRetrofitFactory create(OnetKontoModule module,
      Provider<OkHttpClient> clientProvider) {
    return new OnetKontoModule_ProvideSessionRetrofitFactory(module, clientProvider);
  }

  /**
   * A null Retrofit from the module becomes a NullPointerException here and is never returned.
   */
  public static Retrofit provideSessionRetrofit(OnetKontoModule instance, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionRetrofit(client));
  }
}
