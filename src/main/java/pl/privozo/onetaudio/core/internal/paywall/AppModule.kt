/*
 * Supplies the Dagger graph with Android and paywall bindings and bridges from Koin: the paywall
 * account wraps an OnetKonto taken from Koin, and the configuration is converted from the app
 * Config. Every binding is scoped as a singleton, so the Koin lookup and the Config conversion
 * each run at most once per component.
 */
package pl.privozo.onetaudio.core.internal.paywall

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import app.executor.BackgroundExecutor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.lordator.android.lib.onetkonto.OnetKonto
import pl.lordator.android.lib.paywall.PaywallAccount
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.toolkit.domain.executor.implicitly.JobExecutor
import pl.privozo.onetaudio.core.Config

@Module
internal class AppModule(private val application: Application) : KoinComponent {

	// Resolved lazily from the Koin root scope
	private val onetKonto: OnetKonto by inject()

	/**
	 * Hands out the JobExecutor wherever a BackgroundExecutor is requested; the JvmName pins the
	 * JVM name of this internal function.
	 */
	@Singleton
	@Provides
	@JvmName("provideThreadExecutor\$core_release")
	internal fun provideThreadExecutor(jobExecutor: JobExecutor): BackgroundExecutor = jobExecutor

	@Provides
	@Singleton
	fun providesApplicationContext(): Context = application.applicationContext

	@Provides
	@Singleton
	fun providesPaywallAccount(): PaywallAccount = DefaultPaywallAccount(onetKonto)

	@Provides
	@Singleton
	fun providesPaywallConfiguration(): PaywallConfiguration = Config.paywallModuleConfiguration.toPaywallConfiguration()

}
