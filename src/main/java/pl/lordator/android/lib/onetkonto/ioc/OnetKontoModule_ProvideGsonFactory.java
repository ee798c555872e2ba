/*
 * Adapts the module's provideGson method to Dagger's Factory interface. Both get and the static
 * provideGson call the module on every use, and checkNotNullFromProvides turns a null result into
 * a NullPointerException.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OnetKontoModule_ProvideGsonFactory implements Factory<Gson> {
  private final OnetKontoModule module;

  public OnetKontoModule_ProvideGsonFactory(OnetKontoModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static OnetKontoModule_ProvideGsonFactory create(OnetKontoModule module) {
    return new OnetKontoModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(OnetKontoModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
