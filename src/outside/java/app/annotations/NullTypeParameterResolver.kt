/*
 * Resolves no Java type parameter, since every lookup returns null; DEFAULT and ALTERNATE are two
 * separate instances with identical behaviour.
 */
package app.annotations

import kp.x0_2
import qp.f0_2

internal class NullTypeParameterResolver : TypeParameterResolver {
    override fun resolveTypeParameter(javaTypeParameter: f0_2): x0_2? = null
    companion object {
        @JvmField
        val DEFAULT = NullTypeParameterResolver()

        @JvmField
        val ALTERNATE = NullTypeParameterResolver()
    }
}
