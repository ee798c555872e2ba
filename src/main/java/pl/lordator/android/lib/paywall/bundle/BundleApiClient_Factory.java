/*
 * Builds BundleApiClient objects for dependency injection from one PianoApi dependency. On each
 * get, the stored provider supplies a PianoApi, and newInstance passes it to the constructor. The
 * two create overloads take either a Dagger provider or a javax.inject provider.
 */
package pl.lordator.android.lib.paywall.bundle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.piano.api.PianoApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BundleApiClient_Factory implements Factory<BundleApiClient> {
  private final Provider<PianoApi> pianoApiProvider;

  public BundleApiClient_Factory(Provider<PianoApi> pianoApiProvider) {
    this.pianoApiProvider = pianoApiProvider;
  }

  @Override
  public BundleApiClient get() {
    // This factory keeps no instance, so every call builds a new BundleApiClient.
    return newInstance(pianoApiProvider.get());
  }

  public static BundleApiClient_Factory create(Provider<PianoApi> pianoApiProvider) {
    return new BundleApiClient_Factory(pianoApiProvider);
  }

  public static BundleApiClient_Factory create(javax.inject.Provider<PianoApi> pianoApiProvider) {
    // asDaggerProvider adapts the javax.inject provider so both create overloads reach the same
    // constructor.
    return new BundleApiClient_Factory(Providers.asDaggerProvider(pianoApiProvider));
  }

  public static BundleApiClient newInstance(PianoApi pianoApi) {
    return new BundleApiClient(pianoApi);
  }
}
