/*
 * Supplies PriceUrlAdder objects whose only dependency is PaywallPreferences, drawn from a stored
 * provider each time get() runs.
 */
package pl.lordator.android.lib.paywall.price.helper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PriceUrlAdder_Factory implements Factory<PriceUrlAdder> {
  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  public PriceUrlAdder_Factory(Provider<PaywallPreferences> paywallPreferencesProvider) {
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  @Override
  public PriceUrlAdder get() {
    // Every call constructs a new PriceUrlAdder. Only the provider decides whether the preferences
    // object passed in is shared between adders.
    return newInstance(paywallPreferencesProvider.get());
  }

  public static PriceUrlAdder_Factory create(
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider) {
    // Wraps a javax.inject provider into the Dagger Provider type that the constructor expects;
    // the other overload skips this step.
    return new PriceUrlAdder_Factory(Providers.asDaggerProvider(paywallPreferencesProvider));
  }

  public static PriceUrlAdder_Factory create(
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new PriceUrlAdder_Factory(paywallPreferencesProvider);
  }

  /**
   * Lets callers create the adder directly from a preferences instance, with no provider involved.
   */
  public static PriceUrlAdder newInstance(PaywallPreferences paywallPreferences) {
    return new PriceUrlAdder(paywallPreferences);
  }
}
