/*
 * Builds the Retrofit that the component uses only for TemporaryCodeApi, by passing an
 * OkHttpClient to the module's provideTemporaryCodeRetrofit. The session Retrofit is a separate
 * binding with its own factory, and the component obtains a client for each of them by a separate
 * provider call. get requests a client on every call and caches nothing.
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
public final class OnetKontoModule_ProvideTemporaryCodeRetrofitFactory implements Factory<Retrofit> {
  private final OnetKontoModule module;

  /**
   * This Dagger-side provider is consulted on each get. The javax.inject overload of create stores
   * a wrapped provider here.
   */
  private final Provider<OkHttpClient> clientProvider;

  public OnetKontoModule_ProvideTemporaryCodeRetrofitFactory(OnetKontoModule module,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideTemporaryCodeRetrofit(module, clientProvider.get());
  }

  public static OnetKontoModule_ProvideTemporaryCodeRetrofitFactory create(OnetKontoModule module,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    return new OnetKontoModule_ProvideTemporaryCodeRetrofitFactory(module, Providers.asDaggerProvider(clientProvider));
  }

  public static OnetKontoModule_ProvideTemporaryCodeRetrofitFactory create(OnetKontoModule module,
      Provider<OkHttpClient> clientProvider) {
    return new OnetKontoModule_ProvideTemporaryCodeRetrofitFactory(module, clientProvider);
  }

  /**
   * The component uses this static entry to bypass the provider field. It throws a
   * NullPointerException when the module yields null.
   */
  public static Retrofit provideTemporaryCodeRetrofit(OnetKontoModule instance, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(instance.provideTemporaryCodeRetrofit(client));
  }
}
