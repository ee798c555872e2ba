/*
 * Lets Dagger obtain the user-agent header map from OnetKontoModule. get delegates to the static
 * helper, which calls the module method and rejects a null map. The factory holds only the module.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Map;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OnetKontoModule_ProvidesUserAgentHeaders$onetkonto_releaseFactory implements Factory<Map<String, String>> {
  private final OnetKontoModule module;

  public OnetKontoModule_ProvidesUserAgentHeaders$onetkonto_releaseFactory(OnetKontoModule module) {
    this.module = module;
  }

  @Override
  public Map<String, String> get() {
    // The map is requested from the module anew on each call; this factory neither copies nor
    // caches it.
    return providesUserAgentHeaders$onetkonto_release(module);
  }

  public static OnetKontoModule_ProvidesUserAgentHeaders$onetkonto_releaseFactory create(
      OnetKontoModule module) {
    return new OnetKontoModule_ProvidesUserAgentHeaders$onetkonto_releaseFactory(module);
  }

  public static Map<String, String> providesUserAgentHeaders$onetkonto_release(OnetKontoModule instance) {
    // An empty map passes this check; only a null map causes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesUserAgentHeaders$onetkonto_release());
  }
}
