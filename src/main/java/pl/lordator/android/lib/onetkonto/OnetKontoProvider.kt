/*
 * Holds one shared OnetKonto; initialize must run before onetKonto is read, and calling it again
 * replaces the instance.
 */
package pl.lordator.android.lib.onetkonto

import android.content.Context
import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration

object OnetKontoProvider {
    lateinit var onetKonto: OnetKonto
        private set

    fun initialize(context: Context, onetKontoConfiguration: OnetAccountConfiguration) {
        onetKonto = OnetKonto(context, onetKontoConfiguration)
    }
}
