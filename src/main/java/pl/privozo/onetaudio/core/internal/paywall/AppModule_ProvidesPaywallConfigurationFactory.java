/*
 * Dagger factory whose get returns the PaywallConfiguration from
 * AppModule.providesPaywallConfiguration, calling the module anew on each get because nothing is
 * stored but the module. The static providesPaywallConfiguration performs the same call for any
 * module instance passed in.
 */
package pl.privozo.onetaudio.core.internal.paywall;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallConfiguration;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvidesPaywallConfigurationFactory implements Factory<PaywallConfiguration> {
    private final AppModule module;

    public AppModule_ProvidesPaywallConfigurationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public PaywallConfiguration get() {
        return providesPaywallConfiguration(module);
    }

    public static AppModule_ProvidesPaywallConfigurationFactory create(AppModule module) {
        return new AppModule_ProvidesPaywallConfigurationFactory(module);
    }

    public static PaywallConfiguration providesPaywallConfiguration(AppModule instance) {
        // Throws when the module returns null, so callers never get a null PaywallConfiguration
        // from this method.
        return Preconditions.checkNotNullFromProvides(instance.providesPaywallConfiguration());
    }
}
