/*
 * Dagger factory whose get returns the Context supplied by AppModule.providesApplicationContext,
 * calling the module on every get. The static providesApplicationContext lets other code obtain
 * the same value from a module instance without building the factory.
 */
package pl.privozo.onetaudio.core.internal.paywall;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvidesApplicationContextFactory implements Factory<Context> {
    private final AppModule module;

    public AppModule_ProvidesApplicationContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return providesApplicationContext(module);
    }

    public static AppModule_ProvidesApplicationContextFactory create(AppModule module) {
        return new AppModule_ProvidesApplicationContextFactory(module);
    }

    public static Context providesApplicationContext(AppModule instance) {
        // A null Context from the module is turned into an exception here instead of being
        // returned.
        return Preconditions.checkNotNullFromProvides(instance.providesApplicationContext());
    }
}
