/*
 * Supplies the module's JSON adapter for UserProfile through the Provider interface: get and the
 * static provideJsonDateAdapter both delegate to OnetKontoModule.provideJsonDateAdapter, and
 * create only wraps the constructor. Each get calls the module method again, with no caching here.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Objects;

import pl.lordator.android.lib.onetkonto.UserProfile;

import javax.inject.Provider;

import com.squareup.moshi.JsonAdapter;

@ScopeMetadata
@QualifierMetadata
public final class OnetKontoModule_ProvideJsonDateAdapterFactory implements Provider<JsonAdapter<UserProfile>> {
  private final OnetKontoModule module;

  public OnetKontoModule_ProvideJsonDateAdapterFactory(OnetKontoModule module) {
    this.module = module;
  }

  @Override
  public JsonAdapter<UserProfile> get() {
    return provideJsonDateAdapter(module);
  }

  public static OnetKontoModule_ProvideJsonDateAdapterFactory create(OnetKontoModule module) {
    return new OnetKontoModule_ProvideJsonDateAdapterFactory(module);
  }

  public static JsonAdapter<UserProfile> provideJsonDateAdapter(OnetKontoModule instance) {
    // A null from the module becomes a NullPointerException with this message.
    return Objects.requireNonNull(instance.provideJsonDateAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
