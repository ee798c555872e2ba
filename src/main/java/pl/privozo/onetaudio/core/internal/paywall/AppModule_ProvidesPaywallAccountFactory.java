/*
 * Dagger factory whose get returns the PaywallAccount from AppModule.providesPaywallAccount,
 * asking the module again on each get because the factory holds no instance. The static
 * providesPaywallAccount exposes the same call for a given module.
 */
package pl.privozo.onetaudio.core.internal.paywall;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallAccount;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvidesPaywallAccountFactory implements Factory<PaywallAccount> {
    private final AppModule module;

    public AppModule_ProvidesPaywallAccountFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public PaywallAccount get() {
        return providesPaywallAccount(module);
    }

    public static AppModule_ProvidesPaywallAccountFactory create(AppModule module) {
        return new AppModule_ProvidesPaywallAccountFactory(module);
    }

    public static PaywallAccount providesPaywallAccount(AppModule instance) {
        // Throws when the module returns null, so a PaywallAccount obtained here is never null.
        return Preconditions.checkNotNullFromProvides(instance.providesPaywallAccount());
    }
}
