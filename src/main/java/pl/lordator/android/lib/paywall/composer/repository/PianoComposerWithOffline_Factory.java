/*
 * Assembles PianoComposerWithOffline objects for injection from five dependencies: a
 * ComposerManager, paywall preferences, a StateInfo, an Android Context and the paywall account.
 * get asks each stored provider for its value and forwards all five to newInstance, which calls
 * the constructor in the same order. The create overloads differ only in provider type, and
 * javax.inject providers are adapted first. No scope is recorded, so each get yields a new object.
 */
package pl.lordator.android.lib.paywall.composer.repository;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallAccount;
import pl.lordator.android.lib.paywall.composer.ComposerManager;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.price.StateInfo;

/**
 * The empty ScopeMetadata records no scope for this binding, in contrast to the Singleton entry on
 * ComposerManager_Factory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PianoComposerWithOffline_Factory implements Factory<PianoComposerWithOffline> {
  // The ComposerManager arrives through a provider, so that provider decides whether the instance
  // is shared or fresh.
  private final Provider<ComposerManager> composerManagerProvider;

  private final Provider<PaywallPreferences> preferencesProvider;

  private final Provider<StateInfo> stateInfoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PaywallAccount> accountProvider;

  public PianoComposerWithOffline_Factory(Provider<ComposerManager> composerManagerProvider,
      Provider<PaywallPreferences> preferencesProvider, Provider<StateInfo> stateInfoProvider,
      Provider<Context> contextProvider, Provider<PaywallAccount> accountProvider) {
    this.composerManagerProvider = composerManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.stateInfoProvider = stateInfoProvider;
    this.contextProvider = contextProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public PianoComposerWithOffline get() {
    // Every call resolves all five providers in argument order and constructs a new instance.
    return newInstance(composerManagerProvider.get(), preferencesProvider.get(), stateInfoProvider.get(), contextProvider.get(), accountProvider.get());
  }

  public static PianoComposerWithOffline_Factory create(
      Provider<ComposerManager> composerManagerProvider,
      Provider<PaywallPreferences> preferencesProvider, Provider<StateInfo> stateInfoProvider,
      Provider<Context> contextProvider, Provider<PaywallAccount> accountProvider) {
    return new PianoComposerWithOffline_Factory(composerManagerProvider, preferencesProvider, stateInfoProvider, contextProvider, accountProvider);
  }

  public static PianoComposerWithOffline_Factory create(
      javax.inject.Provider<ComposerManager> composerManagerProvider,
      javax.inject.Provider<PaywallPreferences> preferencesProvider,
      javax.inject.Provider<StateInfo> stateInfoProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PaywallAccount> accountProvider) {
    // Wrapping with asDaggerProvider lets this overload reuse the constructor that expects Dagger
    // providers.
    return new PianoComposerWithOffline_Factory(Providers.asDaggerProvider(composerManagerProvider), Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(stateInfoProvider), Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(accountProvider));
  }

  // Parameter order here must follow the constructor's. All five types are distinct, so a mismatch
  // would not compile.
  public static PianoComposerWithOffline newInstance(ComposerManager composerManager,
      PaywallPreferences preferences, StateInfo stateInfo, Context context, PaywallAccount account) {
    return new PianoComposerWithOffline(composerManager, preferences, stateInfo, context, account);
  }
}
