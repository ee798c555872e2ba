/*
 * Dagger factory producing a PianoTermLogger that depends on a ConversionLoggerApiClient. Each
 * get() call fetches the client from the stored provider and builds a new logger through
 * newInstance. The two static create overloads differ only in whether the incoming provider must
 * first be adapted from javax.inject.
 */
package pl.lordator.android.lib.paywall.term.domain;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.conversion.api.ConversionLoggerApiClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PianoTermLogger_Factory implements Factory<PianoTermLogger> {
  private final Provider<ConversionLoggerApiClient> clientProvider;

  public PianoTermLogger_Factory(Provider<ConversionLoggerApiClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public PianoTermLogger get() {
    return newInstance(clientProvider.get());
  }

  public static PianoTermLogger_Factory create(
      javax.inject.Provider<ConversionLoggerApiClient> clientProvider) {
    return new PianoTermLogger_Factory(Providers.asDaggerProvider(clientProvider));
  }

  public static PianoTermLogger_Factory create(Provider<ConversionLoggerApiClient> clientProvider) {
    return new PianoTermLogger_Factory(clientProvider);
  }

  // Can be called directly, without a provider, when the client is already at hand; get() also
  // goes through here.
  public static PianoTermLogger newInstance(ConversionLoggerApiClient client) {
    return new PianoTermLogger(client);
  }
}
