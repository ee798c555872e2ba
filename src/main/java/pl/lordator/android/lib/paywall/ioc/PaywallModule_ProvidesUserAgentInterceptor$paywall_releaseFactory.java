/*
 * Supplies the module-built UserAgentInterceptor: get() takes a Context from the stored provider,
 * passes it to PaywallModule's provider method and rejects a null result. Two create overloads
 * accept either provider type.
 */
package pl.lordator.android.lib.paywall.ioc;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.module.UserAgentInterceptor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PaywallModule_ProvidesUserAgentInterceptor$paywall_releaseFactory implements Factory<UserAgentInterceptor> {
  /**
   * Module whose provider method does the actual construction; this factory only forwards to it.
   */
  private final PaywallModule module;

  private final Provider<Context> contextProvider;

  public PaywallModule_ProvidesUserAgentInterceptor$paywall_releaseFactory(PaywallModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAgentInterceptor get() {
    // Nothing is cached here; every call fetches a Context and reaches the module again.
    return providesUserAgentInterceptor$paywall_release(module, contextProvider.get());
  }

  public static PaywallModule_ProvidesUserAgentInterceptor$paywall_releaseFactory create(
      PaywallModule module, Provider<Context> contextProvider) {
    return new PaywallModule_ProvidesUserAgentInterceptor$paywall_releaseFactory(module, contextProvider);
  }

  public static PaywallModule_ProvidesUserAgentInterceptor$paywall_releaseFactory create(
      PaywallModule module, javax.inject.Provider<Context> contextProvider) {
    // Adapts the javax.inject provider with Providers.asDaggerProvider so both overloads store the
    // same Dagger Provider type.
    return new PaywallModule_ProvidesUserAgentInterceptor$paywall_releaseFactory(module, Providers.asDaggerProvider(contextProvider));
  }

  public static UserAgentInterceptor providesUserAgentInterceptor$paywall_release(PaywallModule instance,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get()
    // never yields null.
    return Preconditions.checkNotNullFromProvides(instance.providesUserAgentInterceptor$paywall_release(context));
  }
}
