/*
 * A zero-argument function bound to one ComponentCallbacks that yields a value for the
 * PremiumSheetAnalytics class on every call.
 */
package pl.privozo.onetaudio.core.ui

import android.content.ComponentCallbacks
import ct.Qualifier
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import pl.privozo.onetaudio.core.internal.analytics.PremiumSheetAnalytics
import ps.a_2
import uo.Function0

class MainActivityPremiumSheetAnalyticsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Chains a_2.a(callbacks), b() and d(), passes the qualifier and parameters through even when
     * null, and returns the result untyped as Any?.
     */
    override fun invoke(): Any? {
        return a_2.a(callbacks).b().d(Reflection.a.b(PremiumSheetAnalytics::class.java), qualifier, parameters)
    }
}
