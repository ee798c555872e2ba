package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import android.content.Context;

import pl.lordator.android.lib.paywall.PaywallAccount;
import pl.lordator.android.lib.paywall.composer.ComposerManager;
import pl.lordator.android.lib.paywall.composer.repository.ComposerWithOffline;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.price.StateInfo;

/**
 * Factory for the ComposerWithOffline binding of PaywallModule. It is unscoped: every get() calls the module again.
 */
@ScopeMetadata()
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesComposerWithOffline$paywall_releaseFactory implements Factory<ComposerWithOffline> {
  private final PaywallModule module;

  private final Provider<ComposerManager> composerManagerProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  private final Provider<StateInfo> stateInfoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PaywallAccount> accountProvider;

  public PaywallModule_ProvidesComposerWithOffline$paywall_releaseFactory(PaywallModule module,
      Provider<ComposerManager> composerManagerProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<StateInfo> stateInfoProvider,
      Provider<Context> contextProvider,
      Provider<PaywallAccount> accountProvider) {
    this.module = module;
    this.composerManagerProvider = composerManagerProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
    this.stateInfoProvider = stateInfoProvider;
    this.contextProvider = contextProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public ComposerWithOffline get() {
    return providesComposerWithOffline$paywall_release(module, composerManagerProvider.get(), paywallPreferencesProvider.get(), stateInfoProvider.get(), contextProvider.get(), accountProvider.get());
  }

  public static PaywallModule_ProvidesComposerWithOffline$paywall_releaseFactory create(PaywallModule module,
      Provider<ComposerManager> composerManagerProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider,
      Provider<StateInfo> stateInfoProvider,
      Provider<Context> contextProvider,
      Provider<PaywallAccount> accountProvider) {
    return new PaywallModule_ProvidesComposerWithOffline$paywall_releaseFactory(module, composerManagerProvider, paywallPreferencesProvider, stateInfoProvider, contextProvider, accountProvider);
  }

  public static PaywallModule_ProvidesComposerWithOffline$paywall_releaseFactory create(PaywallModule module,
      javax.inject.Provider<ComposerManager> composerManagerProvider,
      javax.inject.Provider<PaywallPreferences> paywallPreferencesProvider,
      javax.inject.Provider<StateInfo> stateInfoProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PaywallAccount> accountProvider) {
    return new PaywallModule_ProvidesComposerWithOffline$paywall_releaseFactory(module, Providers.asDaggerProvider(composerManagerProvider), Providers.asDaggerProvider(paywallPreferencesProvider), Providers.asDaggerProvider(stateInfoProvider), Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(accountProvider));
  }

  public static ComposerWithOffline providesComposerWithOffline$paywall_release(PaywallModule instance, ComposerManager composerManager, PaywallPreferences paywallPreferences, StateInfo stateInfo, Context context, PaywallAccount account) {
    return Preconditions.checkNotNullFromProvides(instance.providesComposerWithOffline$paywall_release(composerManager, paywallPreferences, stateInfo, context, account));
  }
}
