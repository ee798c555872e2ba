/*
 * Supplies PlaySubscriptionStateRepository objects from a PlaySubscriptionInfo provider. The
 * constructor stores the provider, and get reads it and passes the value to newInstance, which
 * calls the repository constructor.
 */
package pl.lordator.android.lib.paywall.subscription.play.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.subscription.play.PlaySubscriptionInfo;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaySubscriptionStateRepository_Factory implements Factory<PlaySubscriptionStateRepository> {
  private final Provider<PlaySubscriptionInfo> playSubscriptionInfoProvider;

  public PlaySubscriptionStateRepository_Factory(
      Provider<PlaySubscriptionInfo> playSubscriptionInfoProvider) {
    this.playSubscriptionInfoProvider = playSubscriptionInfoProvider;
  }

  @Override
  public PlaySubscriptionStateRepository get() {
    // Each call constructs a new repository, so this factory keeps no repository between calls.
    return newInstance(playSubscriptionInfoProvider.get());
  }

  /**
   * Wraps a javax.inject provider with Providers.asDaggerProvider, so both create overloads end up
   * storing the same provider type.
   */
  public static PlaySubscriptionStateRepository_Factory create(
      javax.inject.Provider<PlaySubscriptionInfo> playSubscriptionInfoProvider) {
    return new PlaySubscriptionStateRepository_Factory(Providers.asDaggerProvider(playSubscriptionInfoProvider));
  }

  public static PlaySubscriptionStateRepository_Factory create(
      Provider<PlaySubscriptionInfo> playSubscriptionInfoProvider) {
    return new PlaySubscriptionStateRepository_Factory(playSubscriptionInfoProvider);
  }

  /**
   * Builds a repository directly for callers that already hold a PlaySubscriptionInfo, bypassing
   * the provider.
   */
  public static PlaySubscriptionStateRepository newInstance(
      PlaySubscriptionInfo playSubscriptionInfo) {
    return new PlaySubscriptionStateRepository(playSubscriptionInfo);
  }
}
