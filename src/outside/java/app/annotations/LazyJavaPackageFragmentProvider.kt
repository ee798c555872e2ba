/*
 * Serves package fragments for qualified names; the list, name and lookup queries all get their
 * fragment through getPackageFragment, which asks packageCache for it.
 */
package app.annotations

import iq.c_2
import ir.r_2
import java.util.concurrent.ConcurrentHashMap
import kp.i0_2
import qp.b0_2
import xp.q_2
import yq.g_2

class LazyJavaPackageFragmentProvider(components: ResolverComponents) : i0_2 {

    @JvmField
    val c: bq.d =
        bq.d(
            components,
            NullTypeParameterResolver.ALTERNATE,
            ko.j_2.d()
        )

    /**
     * The backing map is a ConcurrentHashMap with initial capacity 3, load factor 1.0 and
     * concurrency level 2.
     */
    @JvmField
    val packageCache = yq.e_2(components.storageManager, ConcurrentHashMap(3, 1.0F, 2), yq.f_2(), 0)

    override fun b(fqName: c_2): Boolean = false

    override fun d(
        fqName: c_2,
        list: ArrayList<q_2>
    ) {
        r_2.b(list, getPackageFragment(fqName))
    }
    override fun a(fqName: c_2, nameFilter: (iq.f_2) -> Boolean): Collection<c_2> =
        (getPackageFragment(fqName).m.invoke() as List<c_2>?) ?: emptyList()

    override fun c(fqName: c_2): List<q_2?> = listOfNotNull(getPackageFragment(fqName))

    fun getPackageFragment(fqName: c_2): q_2 {
        val jPackage = b0_2(fqName)
        // The cache receives a key wrapping fqName plus a factory that builds q_2 from c and
        // jPackage, and its result is cast to q_2.
        return packageCache.invoke(g_2(fqName) { q_2(c, jPackage) }) as q_2
    }

    override fun toString(): String =
        "LazyJavaPackageFragmentProvider of module ${(c.b as ResolverComponents).module}"
}
