/*
 * Produces a ComposerRepository by resolving a ComposerExecutor and PaywallPreferences from their
 * a_2 sources on each get() and passing both to the PaywallModule, rejecting a null result.
 * Construction only records the module and the two sources.
 */
package pl.lordator.android.lib.paywall.ioc;

import java.util.Objects;

import pl.lordator.android.lib.paywall.composer.ComposerExecutor;
import pl.lordator.android.lib.paywall.data.repository.ComposerRepository;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;

import xb.a_2;

public final class PaywallModule_ProvidesComposerRepository$paywall_releaseFactory implements a_2 {
  private final PaywallModule module;

  private final a_2<ComposerExecutor> composerExecutorProvider;

  private final a_2<PaywallPreferences> paywallPreferencesProvider;

  public PaywallModule_ProvidesComposerRepository$paywall_releaseFactory(PaywallModule module,
      a_2<ComposerExecutor> composerExecutorProvider,
      a_2<PaywallPreferences> paywallPreferencesProvider) {
    this.module = module;
    this.composerExecutorProvider = composerExecutorProvider;
    this.paywallPreferencesProvider = paywallPreferencesProvider;
  }

  @Override
  public ComposerRepository get() {
    // Each call resolves the executor first, then the preferences, and calls the module anew;
    // nothing is cached between calls.
    return providesComposerRepository$paywall_release(module, composerExecutorProvider.get(), paywallPreferencesProvider.get());
  }

  public static PaywallModule_ProvidesComposerRepository$paywall_releaseFactory create(
      PaywallModule module, a_2<ComposerExecutor> composerExecutorProvider,
      a_2<PaywallPreferences> paywallPreferencesProvider) {
    return new PaywallModule_ProvidesComposerRepository$paywall_releaseFactory(module, composerExecutorProvider, paywallPreferencesProvider);
  }

  /**
   * Delegates to the given module and throws NullPointerException with the quoted message if it
   * returns null; that is the only check on this path.
   */
  public static ComposerRepository providesComposerRepository$paywall_release(PaywallModule instance,
      ComposerExecutor composerExecutor, PaywallPreferences paywallPreferences) {
    return Objects.requireNonNull(instance.providesComposerRepository$paywall_release(composerExecutor, paywallPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
