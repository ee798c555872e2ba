/*
 * Produces PaywallPreferences from an Android Context, a PianoConfiguration and
 * ConversionPreferences by calling the PaywallModule's providesPreferences$paywall_release. The
 * three values are fetched from their a_2 sources only inside get(), in field order, and the
 * static helper rejects a null result. No preferences object is held, so each get() resolves all
 * three again and calls the module anew.
 */
package pl.lordator.android.lib.paywall.ioc;

import android.content.Context;

import java.util.Objects;

import pl.lordator.android.lib.paywall.piano.PianoConfiguration;
import pl.lordator.android.lib.paywall.preferences.ConversionPreferences;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

import xb.a_2;

public final class PaywallModule_ProvidesPreferences$paywall_releaseFactory implements a_2 {
  private final PaywallModule module;

  private final a_2<Context> contextProvider;

  private final a_2<PianoConfiguration> pianoConfigurationProvider;

  private final a_2<ConversionPreferences> conversionPreferencesProvider;

  /**
   * Keeps the four references unchecked; a null module or source fails only when get() uses it.
   */
  public PaywallModule_ProvidesPreferences$paywall_releaseFactory(PaywallModule module,
      a_2<Context> contextProvider,
      a_2<PianoConfiguration> pianoConfigurationProvider,
      a_2<ConversionPreferences> conversionPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pianoConfigurationProvider = pianoConfigurationProvider;
    this.conversionPreferencesProvider = conversionPreferencesProvider;
  }

  @Override
  public PaywallPreferences get() {
    // Context is resolved first and ConversionPreferences last; if one throws, the later ones and
    // the module call are skipped.
    return providesPreferences$paywall_release(module, contextProvider.get(), pianoConfigurationProvider.get(), conversionPreferencesProvider.get());
  }

  public static PaywallModule_ProvidesPreferences$paywall_releaseFactory create(
      PaywallModule module, a_2<Context> contextProvider,
      a_2<PianoConfiguration> pianoConfigurationProvider,
      a_2<ConversionPreferences> conversionPreferencesProvider) {
    return new PaywallModule_ProvidesPreferences$paywall_releaseFactory(module, contextProvider, pianoConfigurationProvider, conversionPreferencesProvider);
  }

  /**
   * requireNonNull makes a null from the module throw NullPointerException with the quoted
   * message, so callers always receive a PaywallPreferences instance.
   */
  public static PaywallPreferences providesPreferences$paywall_release(PaywallModule instance,
      Context context, PianoConfiguration pianoConfiguration,
      ConversionPreferences conversionPreferences) {
    return Objects.requireNonNull(instance.providesPreferences$paywall_release(context, pianoConfiguration, conversionPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
