/*
 * Lets Dagger obtain an OkHttpClient from OnetKontoModule. get delegates to the static helper,
 * which calls the module method and fails on a null result. The factory needs no other
 * dependencies, only the module.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OnetKontoModule_ProvidesOkHttpClient$onetkonto_releaseFactory implements Factory<OkHttpClient> {
  private final OnetKontoModule module;

  public OnetKontoModule_ProvidesOkHttpClient$onetkonto_releaseFactory(OnetKontoModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Calls the module method on every call and stores nothing, so any reuse of a client depends
    // on the module or on a scope outside this factory.
    return providesOkHttpClient$onetkonto_release(module);
  }

  public static OnetKontoModule_ProvidesOkHttpClient$onetkonto_releaseFactory create(
      OnetKontoModule module) {
    return new OnetKontoModule_ProvidesOkHttpClient$onetkonto_releaseFactory(module);
  }

  public static OkHttpClient providesOkHttpClient$onetkonto_release(OnetKontoModule instance) {
    // Throws a NullPointerException instead of returning null.
    return Preconditions.checkNotNullFromProvides(instance.providesOkHttpClient$onetkonto_release());
  }
}
