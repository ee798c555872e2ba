/*
 * Produces a ProfileApi by handing a Retrofit instance to the module's provideProfileApi. get
 * pulls a fresh Retrofit from retrofitProvider on every call and keeps no result. The static
 * provideProfileApi lets the component pass a Retrofit it has already built, skipping the
 * provider. Either path raises a NullPointerException if the module returns null.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.onetkonto.network.api.ProfileApi;

import retrofit2.Retrofit;

@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
@ScopeMetadata
public final class OnetKontoModule_ProvideProfileApiFactory implements Factory<ProfileApi> {
  private final OnetKontoModule module;

  private final Provider<Retrofit> retrofitProvider;

  public OnetKontoModule_ProvideProfileApiFactory(OnetKontoModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileApi get() {
    return provideProfileApi(module, retrofitProvider.get());
  }

  /**
   * This overload accepts a plain javax.inject.Provider and wraps it with
   * Providers.asDaggerProvider. The overload below stores a Dagger provider without wrapping it.
   */
  public static OnetKontoModule_ProvideProfileApiFactory create(OnetKontoModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new OnetKontoModule_ProvideProfileApiFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  public static OnetKontoModule_ProvideProfileApiFactory create(OnetKontoModule module,
      Provider<Retrofit> retrofitProvider) {
    return new OnetKontoModule_ProvideProfileApiFactory(module, retrofitProvider);
  }

  public static ProfileApi provideProfileApi(OnetKontoModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideProfileApi(retrofit));
  }
}
