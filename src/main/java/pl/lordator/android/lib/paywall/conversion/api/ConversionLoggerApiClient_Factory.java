/*
 * Produces ConversionLoggerApiClient objects for injection from one PianoApi. The PianoApi is read
 * from the stored provider on each get and passed to newInstance, which calls the constructor. The
 * create overloads take Dagger or javax.inject providers and adapt the latter.
 */
package pl.lordator.android.lib.paywall.conversion.api;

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
public final class ConversionLoggerApiClient_Factory implements Factory<ConversionLoggerApiClient> {
  private final Provider<PianoApi> pianoApiProvider;

  public ConversionLoggerApiClient_Factory(Provider<PianoApi> pianoApiProvider) {
    this.pianoApiProvider = pianoApiProvider;
  }

  @Override
  public ConversionLoggerApiClient get() {
    // ScopeMetadata is empty, so every call builds a new client around whatever PianoApi the
    // provider returns.
    return newInstance(pianoApiProvider.get());
  }

  public static ConversionLoggerApiClient_Factory create(Provider<PianoApi> pianoApiProvider) {
    return new ConversionLoggerApiClient_Factory(pianoApiProvider);
  }

  public static ConversionLoggerApiClient_Factory create(
      javax.inject.Provider<PianoApi> pianoApiProvider) {
    // The adapter lets this overload share the single constructor that takes a Dagger provider.
    return new ConversionLoggerApiClient_Factory(Providers.asDaggerProvider(pianoApiProvider));
  }

  public static ConversionLoggerApiClient newInstance(PianoApi pianoApi) {
    return new ConversionLoggerApiClient(pianoApi);
  }
}
