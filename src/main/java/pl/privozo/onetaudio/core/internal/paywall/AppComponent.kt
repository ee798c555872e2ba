/*
 * Dagger singleton graph that joins AppModule and PaywallModule; its only entry point fills the
 * injected members of PaywallServiceWithPaid.
 */
package pl.privozo.onetaudio.core.internal.paywall

import dagger.Component
import javax.inject.Singleton
import pl.lordator.android.lib.paywall.ioc.PaywallModule
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallServiceWithPaid

@Singleton
@Component(
	modules = [
		AppModule::class,
		PaywallModule::class
	]
)
internal interface AppComponent {
	fun inject(service: PaywallServiceWithPaid)
}
