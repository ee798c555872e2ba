/*
 * Creates the TemporaryCodeApi that the component passes into the account dashboard, by giving the
 * module a Retrofit. The component calls the static provideTemporaryCodeApi with a Retrofit from
 * the temporary-code provider. get would instead resolve a Retrofit through retrofitProvider on
 * each call.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.onetkonto.network.api.TemporaryCodeApi;

import retrofit2.Retrofit;

/**
 * Records a javax.inject.Named qualifier for this binding. The component pairs this API with the
 * temporary-code Retrofit, not the session one.
 */
@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
@ScopeMetadata
public final class OnetKontoModule_ProvideTemporaryCodeApiFactory implements Factory<TemporaryCodeApi> {
  private final OnetKontoModule module;

  private final Provider<Retrofit> retrofitProvider;

  public OnetKontoModule_ProvideTemporaryCodeApiFactory(OnetKontoModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TemporaryCodeApi get() {
    return provideTemporaryCodeApi(module, retrofitProvider.get());
  }

  public static OnetKontoModule_ProvideTemporaryCodeApiFactory create(OnetKontoModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new OnetKontoModule_ProvideTemporaryCodeApiFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  public static OnetKontoModule_ProvideTemporaryCodeApiFactory create(OnetKontoModule module,
      Provider<Retrofit> retrofitProvider) {
    return new OnetKontoModule_ProvideTemporaryCodeApiFactory(module, retrofitProvider);
  }

  /**
   * A null API from the module is never returned: checkNotNullFromProvides throws a
   * NullPointerException instead.
   */
  public static TemporaryCodeApi provideTemporaryCodeApi(OnetKontoModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideTemporaryCodeApi(retrofit));
  }
}
