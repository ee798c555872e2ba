/*
 * Lets Dagger obtain a TokenStorage from OnetKontoModule. get delegates to the static helper,
 * which calls the module's no-argument provider method and fails on a null result. Apart from the
 * module, no state is held.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.onetkonto.storage.TokenStorage;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OnetKontoModule_ProvidesTokenStorage$onetkonto_releaseFactory implements Factory<TokenStorage> {
  private final OnetKontoModule module;

  public OnetKontoModule_ProvidesTokenStorage$onetkonto_releaseFactory(OnetKontoModule module) {
    this.module = module;
  }

  @Override
  public TokenStorage get() {
    // Nothing is cached here, so each call reaches the module method again.
    return providesTokenStorage$onetkonto_release(module);
  }

  public static OnetKontoModule_ProvidesTokenStorage$onetkonto_releaseFactory create(
      OnetKontoModule module) {
    return new OnetKontoModule_ProvidesTokenStorage$onetkonto_releaseFactory(module);
  }

  public static TokenStorage providesTokenStorage$onetkonto_release(OnetKontoModule instance) {
    // A null TokenStorage from the module causes a NullPointerException here instead of being
    // passed on to the code that injected it.
    return Preconditions.checkNotNullFromProvides(instance.providesTokenStorage$onetkonto_release());
  }
}
