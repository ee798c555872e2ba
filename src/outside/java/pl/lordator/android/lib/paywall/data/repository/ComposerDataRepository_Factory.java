/*
 * Produces ComposerDataRepository objects. get() resolves a ComposerExecutor and
 * PaywallPreferences from the two stored providers, in that order, and hands them through
 * newInstance to the constructor, so every call yields a new repository.
 */
package pl.lordator.android.lib.paywall.data.repository;

import pl.lordator.android.lib.paywall.composer.ComposerExecutor;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

import javax.inject.Provider;

public final class ComposerDataRepository_Factory implements Provider {
  /**
   * Both providers are stored untouched and neither is called until get(), so creating this
   * factory triggers no dependency creation.
   */
  private final Provider<ComposerExecutor> composerExecutorProvider;

  private final Provider<PaywallPreferences> paywallPreferencesProvider;

  public ComposerDataRepository_Factory(Provider<ComposerExecutor> composerExecutorProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    this.composerExecutorProvider = composerExecutorProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  public static ComposerDataRepository_Factory create(
      Provider<ComposerExecutor> composerExecutorProvider,
      Provider<PaywallPreferences> paywallPreferencesProvider) {
    return new ComposerDataRepository_Factory(composerExecutorProvider, paywallPreferencesProvider);
  }

  public static ComposerDataRepository newInstance(ComposerExecutor composerExecutor,
      PaywallPreferences paywallPreferences) {
    return new ComposerDataRepository(composerExecutor, paywallPreferences);
  }

  @Override
  public ComposerDataRepository get() {
    // If the executor provider throws, the preferences provider is never called, since Java
    // evaluates arguments left to right.
    return newInstance(composerExecutorProvider.get(), paywallPreferencesProvider.get());
  }
}
