package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import android.content.Context;

import pl.lordator.android.lib.paywall.preferences.internal.SubscriptionResultPreferences;

/**
 * Factory for the SubscriptionResultPreferences binding of PaywallModule. The scope is recorded as metadata only; one shared instance needs a caching
 * provider around this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesConversionPreferences$paywall_releaseFactory implements Factory<SubscriptionResultPreferences> {
  private final PaywallModule module;

  private final Provider<Context> contextProvider;

  public PaywallModule_ProvidesConversionPreferences$paywall_releaseFactory(PaywallModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SubscriptionResultPreferences get() {
    return providesConversionPreferences$paywall_release(module, contextProvider.get());
  }

  public static PaywallModule_ProvidesConversionPreferences$paywall_releaseFactory create(PaywallModule module,
      Provider<Context> contextProvider) {
    return new PaywallModule_ProvidesConversionPreferences$paywall_releaseFactory(module, contextProvider);
  }

  public static PaywallModule_ProvidesConversionPreferences$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new PaywallModule_ProvidesConversionPreferences$paywall_releaseFactory(module, Providers.asDaggerProvider(contextProvider));
  }

  public static SubscriptionResultPreferences providesConversionPreferences$paywall_release(PaywallModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesConversionPreferences$paywall_release(context));
  }
}
