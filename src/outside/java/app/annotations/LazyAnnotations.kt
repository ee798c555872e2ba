/*
 * Presents an owner's raw annotations as resolved ones, converting each through resolveAnnotation;
 * lookup by name, isEmpty and iterator also fall back to or add a result from up.c_2.a.
 */
package app.annotations

import hp.n_2
import iq.c_2
import lp.h_2
import qp.f_2
import zp.b_2

class LazyAnnotations(
    @JvmField val c: bq.d,
    @JvmField val annotationOwner: b_2,
    @JvmField val isFromJava: Boolean,
) : h_2 {
    @JvmField
    val annotations = (c.b as ResolverComponents).storageManager.d(::resolveAnnotation)

    override fun q(fqName: c_2): Boolean =
        com.bumptech.glide.c_2.r(this, fqName)

    /**
     * A name the owner holds is resolved through annotations; if the owner lacks it or it resolves
     * to null, up.c_2.a is tried instead.
     */
    override fun D(fqName: c_2): lp.b_2? =
        annotationOwner.a(fqName)?.let(annotations) ?: up.c_2.a(fqName, annotationOwner, c)

    /**
     * Counts the owner's raw annotations and the extra entry iterator appends.
     */
    override fun isEmpty(): Boolean = annotationOwner.annotations.isEmpty() &&
        up.c_2.a(n_2.m, annotationOwner, c) == null

    /**
     * Resolved owner annotations come first, with unresolvable ones dropped, then the up.c_2.a
     * result for n_2.m is appended if it is non-null.
     */
    override fun iterator(): Iterator<lp.b_2> =
        (annotationOwner
            .annotations
            .asSequence()
            .mapNotNull(annotations)
                + up.c_2.a(
                    n_2.m,
                    annotationOwner,
                    c
                )
                ).filterNotNull().iterator()

    private fun resolveAnnotation(annotation: f_2): lp.b_2? =
        up.c_2.c(c, annotation, isFromJava)
}
