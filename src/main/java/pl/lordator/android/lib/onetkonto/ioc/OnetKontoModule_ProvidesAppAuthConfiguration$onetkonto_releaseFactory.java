/*
 * Turns the module's providesAppAuthConfiguration into a Dagger Factory whose only input is the
 * module itself.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import net.openid.appauth.AppAuthConfiguration;

/**
 * Supplies the AppAuthConfiguration that the component passes into providesAuthorizationService. It
 * is requested anew each time an AuthorizationService is built.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OnetKontoModule_ProvidesAppAuthConfiguration$onetkonto_releaseFactory implements Factory<AppAuthConfiguration> {
  /**
   * This is the only state: get and the static method both read the configuration from this module
   * and nothing else.
   */
  private final OnetKontoModule module;

  public OnetKontoModule_ProvidesAppAuthConfiguration$onetkonto_releaseFactory(
      OnetKontoModule module) {
    this.module = module;
  }

  @Override
  public AppAuthConfiguration get() {
    return providesAppAuthConfiguration$onetkonto_release(module);
  }

  /**
   * Static creation mirrors the constructor. There is no provider parameter because the
   * configuration has no dependencies of its own.
   */
  public static OnetKontoModule_ProvidesAppAuthConfiguration$onetkonto_releaseFactory create(
      OnetKontoModule module) {
    return new OnetKontoModule_ProvidesAppAuthConfiguration$onetkonto_releaseFactory(module);
  }

  /**
   * The component calls this directly. checkNotNullFromProvides makes a null module result fail
   * with a NullPointerException instead of reaching the AuthorizationService.
   */
  public static AppAuthConfiguration providesAppAuthConfiguration$onetkonto_release(
      OnetKontoModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesAppAuthConfiguration$onetkonto_release());
  }
}
