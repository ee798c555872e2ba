/*
 * Dagger factory that produces the BackgroundExecutor by taking a JobExecutor from its provider
 * and passing it to AppModule's provideThreadExecutor$core_release. get resolves the JobExecutor
 * and calls the module each time it runs, keeping no instance of its own; create and the
 * constructor only store the module and the provider.
 */
package pl.privozo.onetaudio.core.internal.paywall;

import app.executor.BackgroundExecutor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.toolkit.domain.executor.implicitly.JobExecutor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideThreadExecutor$core_releaseFactory implements Factory<BackgroundExecutor> {
    private final AppModule module;

    /**
     * Resolved only inside get, so the JobExecutor is obtained when an executor is requested, not
     * when the factory is built.
     */
    private final Provider<JobExecutor> jobExecutorProvider;

    public AppModule_ProvideThreadExecutor$core_releaseFactory(AppModule module,
        Provider<JobExecutor> jobExecutorProvider) {
        this.module = module;
        this.jobExecutorProvider = jobExecutorProvider;
    }

    @Override
    public BackgroundExecutor get() {
        return provideThreadExecutor$core_release(module, jobExecutorProvider.get());
    }

    public static AppModule_ProvideThreadExecutor$core_releaseFactory create(AppModule module,
        Provider<JobExecutor> jobExecutorProvider) {
        return new AppModule_ProvideThreadExecutor$core_releaseFactory(module, jobExecutorProvider);
    }

    public static BackgroundExecutor provideThreadExecutor$core_release(AppModule instance,
        JobExecutor jobExecutor) {
        // checkNotNullFromProvides throws if the module method returns null, so callers never
        // receive a null executor from here.
        return Preconditions.checkNotNullFromProvides(instance.provideThreadExecutor$core_release(jobExecutor));
    }
}
