/*
 * Exposes the module's OnetAccountConfiguration, which the component hands to both OAuth and
 * AccountDashboard, as a Dagger Factory with no dependencies. Each get or static call asks the
 * module again, so whether one configuration object is shared depends on the module.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OnetKontoModule_ProvidesAuthConfigOKonto$onetkonto_releaseFactory implements Factory<OnetAccountConfiguration> {
  private final OnetKontoModule module;

  public OnetKontoModule_ProvidesAuthConfigOKonto$onetkonto_releaseFactory(
      OnetKontoModule module) {
    this.module = module;
  }

  @Override
  public OnetAccountConfiguration get() {
    return providesAuthConfigOKonto$onetkonto_release(module);
  }

  public static OnetKontoModule_ProvidesAuthConfigOKonto$onetkonto_releaseFactory create(
      OnetKontoModule module) {
    return new OnetKontoModule_ProvidesAuthConfigOKonto$onetkonto_releaseFactory(module);
  }

  /**
   * A null configuration from the module raises a NullPointerException here.
   */
  public static OnetAccountConfiguration providesAuthConfigOKonto$onetkonto_release(
      OnetKontoModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesAuthConfigOKonto$onetkonto_release());
  }
}
