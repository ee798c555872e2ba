/*
 * A zero-argument function bound to one ComponentCallbacks that yields a value for the PushManager
 * class on every call.
 */
package pl.privozo.onetaudio.core.ui

import android.content.ComponentCallbacks
import ct.Qualifier
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import pl.privozo.onetaudio.core.internal.push.PushManager
import ps.a_2
import uo.Function0

class MainActivityPushManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Chains a_2.a(callbacks), b() and d(), passes a null qualifier or null parameters through
     * unchanged, and returns d's result as Any?.
     */
    override fun invoke(): Any? {
        return a_2.a(callbacks).b().d(Reflection.a.b(PushManager::class.java), qualifier, parameters)
    }
}
