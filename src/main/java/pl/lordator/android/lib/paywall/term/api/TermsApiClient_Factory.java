/*
 * Dagger factory that builds a TermsApiClient around a PianoApi. get() asks the stored provider
 * for a PianoApi on every call and passes it to newInstance, which calls the constructor directly,
 * so no scoping or caching happens here.
 */
package pl.lordator.android.lib.paywall.term.api;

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
    "rawtypes"
})
public final class TermsApiClient_Factory implements Factory<TermsApiClient> {
  private final Provider<PianoApi> pianoApiProvider;

  public TermsApiClient_Factory(Provider<PianoApi> pianoApiProvider) {
    this.pianoApiProvider = pianoApiProvider;
  }

  @Override
  public TermsApiClient get() {
    return newInstance(pianoApiProvider.get());
  }

  public static TermsApiClient_Factory create(javax.inject.Provider<PianoApi> pianoApiProvider) {
    // Wraps the javax.inject provider as a Dagger provider, so both create overloads end up
    // storing the same field type.
    return new TermsApiClient_Factory(Providers.asDaggerProvider(pianoApiProvider));
  }

  public static TermsApiClient_Factory create(Provider<PianoApi> pianoApiProvider) {
    return new TermsApiClient_Factory(pianoApiProvider);
  }

  public static TermsApiClient newInstance(PianoApi pianoApi) {
    return new TermsApiClient(pianoApi);
  }
}
