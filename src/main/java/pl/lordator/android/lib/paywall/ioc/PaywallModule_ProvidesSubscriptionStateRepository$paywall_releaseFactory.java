/*
 * Supplies a SubscriptionStateRepository by handing the PlaySubscriptionInfo from its single
 * provider to PaywallModule's providesSubscriptionStateRepository$paywall_release. The factory
 * keeps only the module and that provider, and every get() repeats both the provider call and the
 * module call. Its scope metadata names javax.inject.Singleton, but sharing one repository relies
 * on whoever holds this factory, since get() stores nothing.
 */
package pl.lordator.android.lib.paywall.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.subscription.play.PlaySubscriptionInfo;
import pl.lordator.android.lib.paywall.subscription.play.repository.SubscriptionStateRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaywallModule_ProvidesSubscriptionStateRepository$paywall_releaseFactory implements Factory<SubscriptionStateRepository> {
  private final PaywallModule module;

  private final Provider<PlaySubscriptionInfo> playSubscriptionInfoProvider;

  public PaywallModule_ProvidesSubscriptionStateRepository$paywall_releaseFactory(
      PaywallModule module, Provider<PlaySubscriptionInfo> playSubscriptionInfoProvider) {
    this.module = module;
    this.playSubscriptionInfoProvider = playSubscriptionInfoProvider;
  }

  @Override
  public SubscriptionStateRepository get() {
    // The provider is called before the module method, so a failure obtaining PlaySubscriptionInfo
    // means the module is never invoked.
    return providesSubscriptionStateRepository$paywall_release(module, playSubscriptionInfoProvider.get());
  }

  public static PaywallModule_ProvidesSubscriptionStateRepository$paywall_releaseFactory create(
      PaywallModule module,
      javax.inject.Provider<PlaySubscriptionInfo> playSubscriptionInfoProvider) {
    // Wraps the javax.inject provider with Providers.asDaggerProvider so the constructor receives
    // the Dagger Provider type.
    return new PaywallModule_ProvidesSubscriptionStateRepository$paywall_releaseFactory(module, Providers.asDaggerProvider(playSubscriptionInfoProvider));
  }

  public static PaywallModule_ProvidesSubscriptionStateRepository$paywall_releaseFactory create(
      PaywallModule module, Provider<PlaySubscriptionInfo> playSubscriptionInfoProvider) {
    return new PaywallModule_ProvidesSubscriptionStateRepository$paywall_releaseFactory(module, playSubscriptionInfoProvider);
  }

  public static SubscriptionStateRepository providesSubscriptionStateRepository$paywall_release(
      PaywallModule instance, PlaySubscriptionInfo playSubscriptionInfo) {
    // A null from the module raises NullPointerException here rather than being returned to the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.providesSubscriptionStateRepository$paywall_release(playSubscriptionInfo));
  }
}
