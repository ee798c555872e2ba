/*
 * Dagger component that takes its bindings from OnetKontoModule and fills the injectable members
 * of an OnetKonto instance.
 */
package pl.lordator.android.lib.onetkonto.ioc

import dagger.Component
import pl.lordator.android.lib.onetkonto.OnetKonto

@Component(
	modules = [
		OnetKontoModule::class
	]
)
interface OnetKontoComponent {
	fun inject(onetkonto: OnetKonto)
}
