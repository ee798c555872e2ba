/*
 * Gathers unrelated static helpers on the companion of an abstract callback class. They cover
 * integer rounding, precondition checks that throw with formatted messages, little-endian byte
 * packing and a Poly1305 one-time tag, file deletion and creation, resource-name lookups,
 * redaction of network details, a decoder for a raw-deflate or uncompressed payload of float
 * tables and delta-coded indices, and walks over descriptor types. Most helpers keep no state; the
 * only shared state is the four volatile build-config fields, which loadBuildConfig fills at most
 * once under a class lock. Several helpers chain: createFreshFile runs deletePath, deleteFile and
 * ensureParentDirectory; computePoly1305Tag relies on readUnsignedIntLE and writeIntLE; the
 * position checks take their messages from badPositionIndex or badPositionIndexFormatted;
 * getJvmName and getBuiltinFallback both start from getBuiltinSpecialCallable.
 */
package app.util2

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.TrafficStats
import android.util.Log
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.jalvibex.library.serverapi.JalvibexService
import com.jalvibex.library.serverapi.data.CreateSessionRequest
import com.jalvibex.library.serverapi.data.CreateSessionResponse
import com.jalvibex.library.serverapi.data.network.CellularNetworkInfo
import com.jalvibex.library.serverapi.data.network.GeneralNetworkInfo
import com.jalvibex.library.serverapi.data.network.WifiNetworkInfo
import com.jalvibex.library.util.StringUtils
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.math.RoundingMode
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.zip.Inflater
import m5.b0_2
import np.v0_2
import parser.NumberToken
import retrofit2copy.Response
import s.d0_2
import t.b2_2
import tp.g0_2
import tp.h0_2
import tp.i0_2
import tp.m0_2

/**
 * Declares only two abstract callbacks; everything else lives in the companion and needs no
 * instance.
 */
abstract class AppHelpers {

    /**
     * Receives an integer state code; the shown code gives no range for it.
     */
    abstract fun onStateChanged(newState: Int)

    /**
     * The flag tells whether the typeface came from an in-memory cache; tf may be null.
     */
    abstract fun onTypefaceLoaded(tf: Typeface?, fromMemCache: Boolean)

    companion object {

        // Stays null until loadBuildConfig reads the DEBUG field, and also when that read fails.
        @JvmField
        @Volatile
        var debugFlag: Boolean? = null

        @JvmField
        @Volatile
        var buildType: String? = null

        @JvmField
        @Volatile
        var flavor: String? = null

        // Set to true after the first loadBuildConfig attempt, whether or not the fields were
        // read, so later calls do nothing.
        @JvmField
        @Volatile
        var buildConfigLoaded: Boolean = false

        // Divides p by q and rounds the truncated quotient by mode. For example, 7/2 gives 4 under
        // HALF_UP and HALF_EVEN and 3 under HALF_DOWN, and -7/2 gives -4 under FLOOR and -3 under
        // CEILING.
        @JvmStatic
        fun divideRounded(p: Int, q: Int, mode: RoundingMode): Int {
            if (q == 0) {
                throw ArithmeticException("/ by zero")
            } else {
                // Integer division truncates toward zero, so div is the DOWN result and rem
                // carries the sign of p.
                val div = p / q
                val rem = p - q * div
                if (rem == 0) {
                    return div
                } else {
                    // (p xor q) shr 31 is -1 when the signs differ and 0 otherwise, so signum is
                    // the sign of the exact quotient, -1 or 1, and adding it moves div one step
                    // away from zero.
                    val signum = 1 or (p xor q shr 31)
                    val increment: Boolean
                    when (mode) {
                        RoundingMode.UNNECESSARY -> {
                            if (rem != 0) {
                                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                            } else {
                                return div
                            }
                        }

                        RoundingMode.UP -> return div + signum
                        RoundingMode.DOWN -> return div
                        // Rounding away from zero is upward only when the quotient is positive.
                        RoundingMode.CEILING -> {
                            if (signum > 0) {
                                return div + signum
                            } else {
                                return div
                            }
                        }
                        // When the quotient is negative, adding signum (-1) moves div toward
                        // negative infinity.
                        RoundingMode.FLOOR -> {
                            if (signum < 0) {
                                return div + signum
                            } else {
                                return div
                            }
                        }

                        RoundingMode.HALF_UP, RoundingMode.HALF_DOWN, RoundingMode.HALF_EVEN -> {
                            val absRem = Math.abs(rem)
                            // Compares 2*|rem| with |q| as |rem| - (|q| - |rem|), which avoids
                            // doubling rem; a zero result is an exact tie.
                            val cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem)
                            if (cmpRemToHalfDivisor == 0) {
                                // On a tie, HALF_UP always increments and HALF_EVEN increments
                                // only when div is odd (low bit set), so the result ends up even.
                                increment = mode === RoundingMode.HALF_UP || mode === RoundingMode.HALF_EVEN && 1 and div != 0
                            } else {
                                increment = cmpRemToHalfDivisor > 0
                            }

                            if (increment) {
                                return div + signum
                            } else {
                                return div
                            }
                        }
                        else -> throw AssertionError()
                    }
                }
            }
        }

        // Resolution is left entirely to b2_2.b().c, which gets the context and id unchanged.
        @JvmStatic
        fun getDrawable(context: Context, id: Int): Drawable? {
            return b2_2.b().c(context, id)
        }

        // Returns null unless every step matches: hp.i_2.y must accept the callable,
        // getBuiltinSpecialCallable must find a match, and the name maps must hold an entry for
        // the resulting descriptor.
        @JvmStatic
        fun getJvmName(callableMemberDescriptor: kp.c_2): String? {
            val specialCallable = if (hp.i_2.y(callableMemberDescriptor))
                getBuiltinSpecialCallable(callableMemberDescriptor)
            else
                null

            var jvmName: String? = null
            if (specialCallable != null) {
                // The result of pq.d.k is checked by type; only kp.n0_2 and kp.s0_2 lead to a
                // lookup.
                val originalSpecialCallable = pq.d.k(specialCallable)
                if (originalSpecialCallable is kp.n0_2) {
                    hp.i_2.y(originalSpecialCallable)
                    val erasedFun = pq.d.k(originalSpecialCallable)

                    val jvmFuncDesc = pq.d.b(erasedFun, tp.j_2.a)

                    if (jvmFuncDesc != null) {
                        // The key is built from pq.d.b with tp.j_2.a and then pq.d.g, and the
                        // value is read through the map tp.i_2.a.
                        val name = tp.i_2.a.get(pq.d.g(jvmFuncDesc)) as iq.f_2?

                        if (name != null) {
                            jvmName = name.b()
                        }
                    }
                } else if (originalSpecialCallable is kp.s0_2) {
                    // The property branch uses kotlin.jvm.internal.p_2.m for its key and reads the
                    // map m0_2.i instead.
                    val jvmPropertyDesc = kotlin.jvm.internal.p_2.m(originalSpecialCallable)

                    if (jvmPropertyDesc != null) {
                        val name = m0_2.i.get(jvmPropertyDesc) as iq.f_2?

                        if (name != null) {
                            jvmName = name.b()
                        }
                    }
                }
            }

            return jvmName
        }

        // Builds a string such as ".(Main.kt:42) run()" from the frame one level above this
        // method.
        @JvmStatic
        fun getCallerMethodLocation(): String {
            // A new Throwable's stack trace starts at the frame that created it, so element 0 is
            // this method and element 1 is the frame just above it.
            val stElements: Array<StackTraceElement> = Throwable().stackTrace

            // A missing file name shows as "null" in the template; there is no bounds check on the
            // array.
            return ".${'('}${stElements[1].fileName}:${stElements[1].lineNumber})" +
                    " ${stElements[1].methodName}()"
        }

        // Same as getCallerMethodLocation but without the method name, for example
        // ".(Main.kt:42)".
        @JvmStatic
        fun getCallerLocation(): String {
            val stElements: Array<StackTraceElement> = Throwable().stackTrace

            return ".${'('}${stElements[1].fileName}:${stElements[1].lineNumber})"
        }

        // View.NO_ID (-1) gives "UNKNOWN" without a lookup; any id that the resources cannot
        // resolve falls to the catch and its d0_2.f result.
        @JvmStatic
        fun getResourceNameOrUnknown(context: Context, id: Int): String? {
            return try {
                if (id == View.NO_ID)
                    return "UNKNOWN"

                context.resources.getResourceEntryName(id)
            } catch (e: Exception) {
                d0_2.f(id, "?")
            }
        }

        // A view with no id, or an id from outside the app's resources, makes the lookup throw,
        // which yields "UNKNOWN".
        @JvmStatic
        fun getViewResourceName(view: View): String? {
            return try {
                view.context.resources.getResourceEntryName(view.id)
            } catch (e: Exception) {
                "UNKNOWN"
            }
        }

        // Returns a result only when the callable's own name is in m0_2.j or the name from
        // pq.d.k(callable) is in tp.i_2.d. Even then, only kp.n0_2, kp.m0_2 and kp.s0_2 are passed
        // to pq.d.b; the first two use g0_2.a and the last uses h0_2.a.
        @JvmStatic
        fun getBuiltinSpecialCallable(callable: kp.c_2): kp.c_2? {
            if (m0_2.j.contains(callable.name)
                || tp.i_2.d.contains(pq.d.k(callable).name)
            ) {
                when (callable) {
                    is kp.n0_2 -> return pq.d.b(callable, g0_2.a)
                    is kp.m0_2 -> return pq.d.b(callable, g0_2.a)
                    is kp.s0_2 -> return pq.d.b(callable, h0_2.a)
                    else -> return null
                }
            } else {
                return null
            }
        }

        // Tries getBuiltinSpecialCallable first; otherwise it calls pq.d.b with i0_2.a, but only
        // when tp.h_2.b accepts the callable's name, and returns null in every other case.
        @JvmStatic
        fun getBuiltinFallback(callable: kp.c_2): kp.c_2? {
            val specialCallable = getBuiltinSpecialCallable(callable)

            if (specialCallable != null) {
                return specialCallable
            }

            return if (!tp.h_2.b(callable.name)) {
                null
            } else {
                pq.d.b(callable, i0_2.a)
            }
        }

        // tailrec turns the recursive call into a loop, so a deep supertype chain does not grow
        // the stack.
        @JvmStatic
        tailrec fun findNearestClassWithSource(classDescriptor: kp.e_2): xp.h0_2? {
            var superClassDescriptor: kp.e_2? = null
            // Takes the first supertype, in iteration order, that hp.i_2.w rejects and whose class
            // passes lq.f_2.n with 1 or 3; the others are ignored.
            for (supertype in classDescriptor.F0().j().b()) {
                val supertypeType = supertype as zq.z_2
                if (!hp.i_2.w(supertypeType)) {
                    val supertypeClass = supertypeType.j().a()

                    if (lq.f_2.n(supertypeClass, 1) || lq.f_2.n(supertypeClass, 3)) {
                        superClassDescriptor = supertypeClass as kp.e_2
                        break
                    }
                }
            }

            return if (superClassDescriptor == null) {
                null
            } else {
                // A supertype whose K1() result is not an xp.h0_2 is skipped over and its own
                // supertypes are searched next; null comes back when no supertype matches.
                val superClassWithSource = (superClassDescriptor as kp.e_2).K1() as? xp.h0_2

                if (superClassWithSource != null) {
                    superClassWithSource
                } else {
                    findNearestClassWithSource(superClassDescriptor!!)
                }
            }
        }

        // -1 gives "UNDEFINED"; unlike getResourceNameOrUnknown, a lookup failure here is not
        // caught and reaches the caller.
        @JvmStatic
        fun getLayoutName(layoutId: Int, motionLayout: MotionLayout): String {
            return if (layoutId == -1)
                "UNDEFINED"
            else
                motionLayout.context.resources.getResourceEntryName(layoutId)
        }

        // Walks up the chain from lq.f_2.j(classDescriptor) and stops at the first ancestor, other
        // than a vp.c_2, whose supertype graph reaches the class that owns specialCallable. The
        // answer is then !hp.i_2.y for that ancestor; if no ancestor reaches it, the result is
        // false.
        @JvmStatic
        fun isSuperclassOverride(classDescriptor: kp.e_2, specialCallable: kp.c_2): Boolean {
            // The cast requires the callable's j0_3() owner to be a kp.e_2; any other owner throws
            // ClassCastException.
            val specialAncestor = specialCallable.j0_3() as kp.e_2
            val specialAncestorType = specialAncestor.F0()

            var superClassDescriptor: kp.e_2? = lq.f_2.j(classDescriptor)
            while (superClassDescriptor != null) {
                if (superClassDescriptor !is vp.c_2) {
                    val superClassType = superClassDescriptor.F0()

                    // Breadth-first search through the supertypes of the superclass for the special
                    // ancestor's type constructor, then substitute along the path that reached it.
                    var correspondingSupertype: zq.f1_2? = null

                    // Each queued ar.r_2 pairs a type with the entry it was reached from, so a
                    // match can be traced back to the starting type.
                    val typesToRevisit = ArrayDeque<ar.r_2>()
                    typesToRevisit.add(ar.r_2(superClassType, null))
                    val specialAncestorConstructor = specialAncestorType.j()

                    while (!typesToRevisit.isEmpty()) {
                        // There is no visited set, so a type reachable by two paths is queued
                        // twice; because the queue is first-in first-out, the first match comes
                        // from a path with the fewest steps.
                        val typeChain = typesToRevisit.poll()

                        var lastType: zq.z_2 = typeChain.a
                        val lastTypeConstructor = lastType.j()

                        if (lastTypeConstructor != specialAncestorConstructor) {
                            // Types whose constructor differs only queue their direct supertypes
                            // and are not examined further.
                            for (immediateSupertype in lastTypeConstructor.b() as Collection<zq.z_2>) {
                                typesToRevisit.add(ar.r_2(immediateSupertype, typeChain))
                            }
                            continue
                        }

                        // Nullability is ORed over the matched type and every type on its path, so
                        // one nullable link makes the result nullable.
                        var isNullable = lastType.k()
                        // The path is replayed from the matched type back toward the start,
                        // substituting each step's arguments into lastType.
                        var pathNode = typeChain.b
                        while (pathNode != null) {
                            val pathType = pathNode.a
                            val substitutionFactory = zq.s0_2.b
                            // When some argument of the path type gives a() other than 1, the
                            // substitution is wrapped by ia.a_2.F and the result goes through
                            // com.bumptech.glide.c_2.c before .b is taken; otherwise the plain
                            // substitution is applied.
                            if ((pathType.h() as Iterable<*>).any { (it as zq.u0_2).a() != 1 }) {
                                val substitution = ia.a_2.F(substitutionFactory.f(pathType.j(), pathType.h()))
                                lastType = com.bumptech.glide.c_2.c(zq.b1_2(substitution).g(1, lastType)).b as zq.z_2
                            } else {
                                val substitution = substitutionFactory.f(pathType.j(), pathType.h())
                                lastType = zq.b1_2(substitution).g(1, lastType)
                            }
                            isNullable = isNullable || pathType.k()
                            pathNode = pathNode.b
                        }

                        val substitutedConstructor = lastType.j()
                        // After substitution, the constructor must still be the one the search
                        // matched; any other outcome is treated as a broken invariant and aborts
                        // with AssertionError.
                        if (substitutedConstructor != specialAncestorConstructor) {
                            throw AssertionError(
                                "Type constructors should be equals!\nsubstitutedSuperType: " +
                                        ar.h_2.n(substitutedConstructor) + ", \n\nsupertype: " +
                                        ar.h_2.n(specialAncestorConstructor) + " \n" +
                                        substitutedConstructor.equals(specialAncestorConstructor)
                            )
                        }
                        // Only whether this is non-null matters below; the substituted type itself
                        // is not returned.
                        correspondingSupertype = zq.d1_2.h(lastType, isNullable)
                        break
                    }

                    if (correspondingSupertype != null) {
                        return !hp.i_2.y(superClassDescriptor)
                    }
                }

                // Moves one class up the chain; the loop ends once lq.f_2.j gives null.
                superClassDescriptor = lq.f_2.j(superClassDescriptor)
            }

            return false
        }

        // Needs bytes[offset] through bytes[offset + 3] to exist; otherwise the array access
        // throws.
        @JvmStatic
        fun readUnsignedIntLE(offset: Int, bytes: ByteArray): Long {
            // Each byte is masked with 0xFF to undo sign extension, and the final mask keeps the
            // value unsigned in a Long. For example, bytes 01 00 00 80 give 0x80000001 =
            // 2147483649.
            return ((bytes[offset].toInt() and 0xFF) or
                    (bytes[offset + 1].toInt() and 0xFF shl 8) or
                    (bytes[offset + 2].toInt() and 0xFF shl 16) or
                    (bytes[offset + 3].toInt() and 0xFF shl 24)).toLong() and 0xFFFFFFFFL
        }

        // Rounds log2(x) by mode; for x = 5, DOWN and FLOOR give 2, UP and CEILING give 3, and x =
        // 8 gives 3 under every mode.
        @JvmStatic
        fun log2Rounded(x: Int, mode: RoundingMode): Int {
            require(x > 0) { d0_2.g(x, "x (", ") must be > 0") }

            when (mode) {
                RoundingMode.UNNECESSARY -> {
                    // x and (x - 1) is zero only for powers of two, the only inputs whose log2 is
                    // exact.
                    if (!((x and (x - 1)) == 0)) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    } else {
                        return 31 - Integer.numberOfLeadingZeros(x)
                    }

                }

                // The highest set bit is at index 31 - numberOfLeadingZeros(x), which is
                // floor(log2 x).
                RoundingMode.DOWN, RoundingMode.FLOOR -> return 31 - Integer.numberOfLeadingZeros(x)
                // Using x - 1 makes exact powers of two round to themselves; for x = 1,
                // numberOfLeadingZeros(0) is 32, so the result is 0.
                RoundingMode.UP, RoundingMode.CEILING -> return 32 - Integer.numberOfLeadingZeros(x - 1)


                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val leadingZeros = Integer.numberOfLeadingZeros(x)

                    // 1 when x lies above 2^(logFloor + 0.5), else 0
                    val cmp = ((-1257966797 ushr leadingZeros) - x).inv().inv() ushr 31

                    // ushr 31 above keeps only the sign bit, so cmp is 0 or 1 and adds at most one
                    // step to the floor result.
                    return 31 - leadingZeros + cmp
                }

                else -> throw AssertionError()
            }
        }

        /** AppHelpers log debug if loggable. */
        @JvmStatic
        fun logDebug(msg: String) {
            // Log.isLoggable is checked first, so debug and info messages appear only when the
            // tag's log level permits them.
            if (Log.isLoggable("FIAM.Headless", Log.DEBUG)) {
                Log.d("FIAM.Headless", msg)
            }
        }

        /** AppHelpers log info if loggable. */
        @JvmStatic
        fun logInfo(msg: String) {
            if (Log.isLoggable("FIAM.Headless", Log.INFO)) {
                Log.i("FIAM.Headless", msg)
            }
        }

        /** AppHelpers log warning. */
        @JvmStatic
        fun logWarning(msg: String) {
            // Warnings are written unconditionally, with no level check.
            Log.w("FIAM.Headless", msg)
        }

        // Alternates characters starting with l1, which must be as long as l2 or one longer; for
        // example, "ace" and "bd" give "abcde".
        @JvmStatic
        fun interleave(l1: String, l2: String): String {
            val distance = l1.length - l2.length

            if (distance < 0 || distance > 1) {
                throw IllegalArgumentException("Invalid input received")
            }

            val stringBuilder = StringBuilder(l1.length + l2.length)

            // When l1 is one longer, its last character has no partner, and the length guard skips
            // l2 for that index.
            for (i in 0 until l1.length) {
                stringBuilder.append(l1[i])

                if (l2.length > i) {
                    stringBuilder.append(l2[i])
                }
            }

            return stringBuilder.toString()
        }

        // Loads className by reflection and calls its no-argument constructor. A missing class
        // becomes IllegalArgumentException, and any other failure becomes RuntimeException.
        @JvmStatic
        fun instantiateGlideModule(className: String): com.bumptech.glide.module.GlideModule {
            val clazz: Class<*>
            try {
                clazz = Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }

            val module: Any
            try {
                // Each reflective failure goes to throwInstantiationFailure, whose Nothing return
                // type lets the compiler treat module as assigned after the try.
                module = clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwInstantiationFailure(clazz, e)
            } catch (e: IllegalAccessException) {
                throwInstantiationFailure(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwInstantiationFailure(clazz, e)
            } catch (e: InvocationTargetException) {
                throwInstantiationFailure(clazz, e)
            }
            // A class that loads and constructs but does not implement GlideModule still fails,
            // with a message built by f3.f_2.n.
            return module as? com.bumptech.glide.module.GlideModule
                ?: throw RuntimeException(f3.f_2.n(module, "Expected instanceof GlideModule, but found: "))
        }

        // Declared as returning Nothing so it can end catch blocks that are otherwise expected to
        // produce a value.
        @JvmStatic
        fun throwInstantiationFailure(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException(
                android.support.v4.media.c_2.g(clazz, "Unable to instantiate GlideModule implementation for "),
                e
            )
        }

        // Returns null on every malformed case: a non-zero u() result, an unrecognised mode, a
        // failed inflate, bad chunk offsets, counts above their caps, or an index out of range.
        // Otherwise it returns one list entry per recognised chunk.
        @JvmStatic
        fun parseCompressedFloats(source: m5.q_2): ArrayList<g6.e_2>? {
            if (source.u() != 0) {
                return null
            }

            source.H(7)

            val mode = source.g()

            var input: m5.q_2

            when (mode) {
                // Deflate-compressed payload
                1684433976 -> {
                    input = m5.q_2()

                    // Inflater(true) expects raw deflate data without a zlib header; end() in the
                    // finally block frees its native memory even when b0_2.H throws.
                    val inflater = Inflater(true)

                    try {
                        if (!b0_2.H(source, input, inflater)) {
                            return null
                        }
                    } finally {
                        inflater.end()
                    }
                }
                // Uncompressed payload
                1918990112 -> input = source
                else -> return null
            }

            val meshes = ArrayList<g6.e_2>()

            // input.b and input.c mark where the chunk walk starts and where it must stop.
            var prevOffset = input.b

            val decompressedSize = input.c

            while (prevOffset < decompressedSize) {
                // Each chunk begins with a length that is added to the current position, so offset
                // is the absolute end of the chunk.
                val offset = input.g() + prevOffset

                // Requiring offset to be strictly greater than prevOffset guarantees that every
                // pass advances, so a zero or negative length cannot loop forever or point past
                // the end.
                if (offset <= prevOffset || offset > decompressedSize) {
                    return null
                }

                // Chunks whose type value does not match are skipped whole by jumping to their
                // end.
                if (input.g() != 1835365224) {
                    // Skip the unknown encoded type...
                    input.G(offset)
                    prevOffset = offset
                    continue
                }

                val numCoords = input.g()

                // The caps of 10000 coordinates, 32000 faces and 128000 points limit how much
                // memory one chunk can allocate.
                if (numCoords > 10000) {
                    return null
                }

                val coords = FloatArray(numCoords)

                for (i in 0 until numCoords) {
                    // Each coordinate is the raw 32-bit value read back as IEEE-754 float bits.
                    coords[i] = Float.fromBits(input.g())
                }

                val numFaces = input.g()

                if (numFaces > 32000) {
                    return null
                }

                val log2 = Math.log(2.0)
                // The index width is ceil(log2(2 * numCoords)), wide enough for a zigzag-coded
                // delta; for numCoords = 100, log2(200) is about 7.64, so each delta is 8 bits.
                val encodedIndexSize = Math.ceil(Math.log(numCoords * 2.0) / log2).toInt()
                val dataBuffer = e7.f_2(input.a.size, input.a)

                // Start reading bits at the current byte position
                dataBuffer.p(input.b * 8)

                // Each face holds five floats; the point loop below uses positions 0 to 2 as
                // triangle coordinates and positions 3 and 4 as texture coordinates.
                val faceIndices = FloatArray(numFaces * 5)

                // Holds the previous index for each of the five slots, since each slot is
                // delta-coded against its own history and starts from 0.
                val faceDivider = IntArray(5)

                var faceIndexPos = 0

                for (i in 0 until numFaces) {
                    for (j in 0 until 5) {
                        val encodedDelta = dataBuffer.i(encodedIndexSize)
                        // Zigzag decoding: (n shr 1) xor -(n and 1) maps 0, 1, 2, 3, 4 to 0, -1,
                        // 1, -2, 2. For example, a delta of 3 lowers the slot's previous index by
                        // 2.
                        val faceIndex = (encodedDelta shr 1 xor -(encodedDelta and 1)) + faceDivider[j]

                        // The check comes after the delta is added, so an out-of-range running
                        // index rejects the whole payload.
                        if (faceIndex >= numCoords || faceIndex < 0) {
                            return null
                        }

                        faceIndices[faceIndexPos] = coords[faceIndex]

                        faceDivider[j] = faceIndex
                        faceIndexPos++
                    }
                }

                var decodedIndices: Array<a7.f_2?>

                // Advance pointer to next byte
                dataBuffer.p(7 + dataBuffer.g() and -8)

                // The triangle count is a full 32-bit field, unlike the variable-width indices
                // before it.
                val numTriangles = dataBuffer.i(32)

                decodedIndices = arrayOfNulls(numTriangles)

                for (i in 0 until numTriangles) {
                    val textureMapIndex = dataBuffer.i(8)
                    val textureMetaData = dataBuffer.i(8)
                    val numPoints = dataBuffer.i(32)

                    if (numPoints > 128000) {
                        return null
                    }

                    // Point indices refer to faces, so their width comes from numFaces rather than
                    // numCoords.
                    val indexSize = Math.ceil(Math.log(numFaces * 2.0) / log2).toInt()

                    val triangleCoords = FloatArray(numPoints * 3)
                    val textureCoords = FloatArray(numPoints * 2)

                    var firstIdx = 0

                    // Decode Indices Using Difference Decoder
                    for (j in 0 until numPoints) {
                        val firstIdxDiff = dataBuffer.i(indexSize)

                        // Uses the same zigzag delta as the face slots, but with a single running
                        // index shared by all points of this triangle entry.
                        firstIdx = (firstIdxDiff shr 1 xor -(firstIdxDiff and 1)) + firstIdx

                        if (firstIdx < 0 || firstIdx >= numFaces) {
                            return null
                        }

                        // Copies the first three floats of the referenced face into this point's
                        // xyz.
                        triangleCoords[3 * j] = faceIndices[5 * firstIdx]
                        triangleCoords[3 * j + 1] = faceIndices[5 * firstIdx + 1]
                        triangleCoords[3 * j + 2] = faceIndices[5 * firstIdx + 2]

                        textureCoords[2 * j] = faceIndices[5 * firstIdx + 3]
                        textureCoords[2 * j + 1] = faceIndices[5 * firstIdx + 4]
                    }

                    decodedIndices[i] = a7.f_2(triangleCoords, textureMapIndex, textureCoords, textureMetaData)
                }

                meshes.add(g6.e_2(*decodedIndices))
                // Continues at the chunk's declared end, not at the point where decoding stopped,
                // so unread bytes inside the chunk are ignored.
                input.G(offset)
                prevOffset = offset
            }

            return meshes
        }

        /** Writes the low 4 bytes of [v] in little-endian order into [os] starting at [offset]. */
        @JvmStatic
        fun writeIntLE(os: ByteArray, v: Long, offset: Int) {
            // Writes one byte per shift of 8 bits, for example 0x12345678 becomes 78 56 34 12;
            // bits above the low 32 are dropped, and the caller must supply four free bytes from
            // offset.
            var v: Long = v
            for (i in 0 until 4) {
                os[offset + i] = (v and 0xFF).toByte()
                v = v shr 8
            }
        }

        /** Scrambles the bits of a hash code. */
        @JvmStatic
        fun mixHash(hashCode: Int): Int {
            // The constant is too large for Int, so it is a Long literal and the product is a
            // Long; toInt() keeps the low 32 bits, which is the same as a wrapping Int multiply.
            val k1 = Integer.rotateLeft((hashCode * 0xCC9E2D51).toInt(), 15)

            return (k1 * 0x1B873593L).toInt()
        }

        // Accepts 0 until size, so index == size fails. A negative size is reported as
        // IllegalArgumentException, but only when index is not negative.
        @JvmStatic
        fun checkElementIndexFormatted(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException(d0_2.f(size, "negative size: "))
                }
                message = AppExecutor.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = AppExecutor.lenientFormat("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        // Returns 1 when the parent directory exists or was created, 2 when a non-directory
        // occupying that path could not be deleted, and 3 when mkdirs did not produce it. The file
        // must have a parent path, because File(null) throws.
        @JvmStatic
        fun ensureParentDirectory(file: File): Int {
            val parentDirectory = File(file.parent)

            // A plain file sitting where the parent directory should be is deleted first, so that
            // mkdirs can create the directory.
            if (!parentDirectory.exists() || !parentDirectory.isDirectory) {
                if (parentDirectory.exists()) {
                    parentDirectory.delete()
                }

                if (parentDirectory.exists()) {
                    // Could not delete file
                    return 2
                } else {
                    parentDirectory.mkdirs()

                    if (!parentDirectory.exists()) {
                        // Could not create directory
                        return 3
                    }
                }
            }

            return 1
        }

        // Maps 0 to 5 onto 1 to 6, so 3 gives 4; any other value, such as -1 or 9, also gives 1,
        // which matches the result for 0.
        @JvmStatic
        fun findMatchingValue(value: Int): Int {
            val values = intArrayOf(1, 2, 3, 4, 5, 6)

            for (every in values) {
                val realValue = every - 1

                if (realValue == value) {
                    return every
                }
            }

            return 1
        }

        // Returns the first index whose string is wrapped in square brackets, for example 1 for
        // ["a", "[b]"], or -1 if none is. A lone "[" does not match, since it does not end with
        // "]".
        @JvmStatic
        fun indexOfBracketedItem(items: ArrayList<String>): Int {
            for (i in 0 until items.size) {
                val item = items[i]

                if (item.startsWith("[") && item.endsWith("]")) {
                    return i
                }
            }

            return -1
        }

        /**
         * Ensures that [index] specifies a valid *position* in an array, list or string of size
         * [size].
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Positions run from 0 to size inclusive, one more than element indexes, so index ==
            // size is allowed.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndexFormatted(index, size, "index"))
            }
        }

        // Sends a blocking create-session call with the given tokens plus an environment value
        // taken from the shared instance, and returns the raw response without checking its
        // status.
        @JvmStatic
        @Throws(IOException::class)
        fun createSession2(appToken: String, accessToken: String): Response<CreateSessionResponse> {
            val jalvibex = com.jalvibex.library.c_2.v()

            // Tags this thread's sockets so TrafficStats attributes the traffic to that tag; the
            // finally block below clears the tag even when execute() throws.
            TrafficStats.setThreadStatsTag(61441)

            val createSessionRequest = CreateSessionRequest().apply {
                app_token = appToken
                access_token = accessToken
                environment = jalvibex.a(jalvibex.i() as Context)
            }

            val call = com.jalvibex.library.send.b_2.f().d().create(JalvibexService::class.java)
                .createSession(createSessionRequest)

            val response = try {
                call.execute()
            } finally {
                TrafficStats.clearThreadStatsTag()
            }

            return response
        }

        // Checks that 0 <= start <= end <= size. The message reports an invalid start first, then
        // an invalid end, and otherwise the ordering; for example, start 5 and end 3 with size 10
        // give "end index (3) must not be less than start index (5)".
        @JvmStatic
        fun checkPositionIndexesFormatted(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start < 0 || start > size)
                        badPositionIndexFormatted(start, size, "start index")
                    else if (end < 0 || end > size)
                        badPositionIndexFormatted(end, size, "end index")
                    else
                        AppExecutor.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                )
            }
        }

        // Mutates the object in place. Only fields that already hold text get fixed placeholders,
        // so a null or empty field keeps its original state.
        @JvmStatic
        fun redactCellularInfo(cellularNetworkInfo: CellularNetworkInfo?) {
            if (cellularNetworkInfo == null) {
                return
            }

            if (!StringUtils.isNullOrEmpty(cellularNetworkInfo.NetworkOperatorName)) {
                cellularNetworkInfo.NetworkOperatorName = "<redacted>"
            }

            if (!StringUtils.isNullOrEmpty(cellularNetworkInfo.MobileCountryCode)) {
                cellularNetworkInfo.MobileCountryCode = "001"
            }

            if (!StringUtils.isNullOrEmpty(cellularNetworkInfo.MobileNetworkCode)) {
                cellularNetworkInfo.MobileNetworkCode = "01"
            }
        }

        // Assumes the index is already known to be out of range; a negative size throws
        // IllegalArgumentException instead of returning a message.
        @JvmStatic
        fun badPositionIndexFormatted(index: Int, size: Int, desc: String): String {
            if (index < 0) {
                return AppExecutor.lenientFormat("%s (%s) must not be negative", desc, index)
            } else if (size < 0) {
                throw IllegalArgumentException(d0_2.f(size, "negative size: "))
            } else { // index > size
                return AppExecutor.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
        }

        /**
         * Redacts sensitive network information.
         */
        @JvmStatic
        fun redactNetworkInfo(generalNetworkInfo: GeneralNetworkInfo?) {
            // Null and network info types other than these two fall through the when and are left
            // untouched.
            when (generalNetworkInfo) {
                is WifiNetworkInfo -> {
                    val networkInfo = generalNetworkInfo as? WifiNetworkInfo

                    if (networkInfo != null) {
                        if (!StringUtils.isNullOrEmpty(networkInfo.Ssid)) {
                            networkInfo.Ssid = "<redacted>"
                        }

                        if (!StringUtils.isNullOrEmpty(networkInfo.Bssid)) {
                            networkInfo.Bssid = "<redacted>"
                        }
                    }
                }

                is CellularNetworkInfo -> {
                    redactCellularInfo(generalNetworkInfo as? CellularNetworkInfo)
                }
            }
        }

        /** Parses a decimal or 0x-prefixed hex number found at or after [index] into [holder]. */
        @JvmStatic
        fun parseNumberToken(chars: CharArray, index: Int, holder: NumberToken) {
            var startIndex = index

            // Clearing value first means that input with no number leaves value null and position
            // unchanged.
            holder.value = null

            // Skips characters outside NumberChars.CHARS until the first one inside that set.
            while (startIndex < chars.size && chars[startIndex] !in NumberChars.CHARS) {
                startIndex++
            }

            if (startIndex == chars.size) {
                return
            }

            var number: String = ""
            // Collects the longest run of characters that are in the set.
            while (startIndex < chars.size && chars[startIndex] in NumberChars.CHARS) {
                number += chars[startIndex++]
            }

            // A bare "0x" prefix leaves value null, but position is still advanced past it.
            if (number.startsWith("0x")) {
                // Evaluate HEX
                if (number.length > 2) {
                    holder.value = number.substring(2).toInt(radix = 16)
                }
            } else {
                // toInt throws NumberFormatException when the run is not a valid decimal Int, for
                // example when it overflows.
                holder.value = number.toInt()
            }

            // position points just past the consumed run, so a caller can pass it back as index to
            // read the next number.
            holder.position = startIndex
        }

        // A null or missing file counts as deleted. Otherwise success is judged by whether the
        // file still exists afterwards, not by what delete() returns.
        @JvmStatic
        fun deleteFile(file: File?): Boolean {
            return if (file == null || !file.exists()) {
                true
            } else {
                file.delete()

                !file.exists()
            }
        }

        @JvmStatic
        fun deletePath(path: String): Boolean {
            val file = File(path)

            return deleteFile(file)
        }

        // Deletes any existing file, makes sure the parent directory is present, and creates an
        // empty file. It returns false if any step fails, and the final existence check decides
        // the result.
        @JvmStatic
        fun createFreshFile(file: File): Boolean {
            if (file.exists()) {
                if (!deletePath(file.path)) {
                    return false
                }
            }

            try {
                // Every code other than 1 (2 for an undeletable blocker, 3 for mkdirs failure)
                // ends the attempt with false.
                val response = ensureParentDirectory(file)

                if (response != 1) {
                    return false
                }

                file.createNewFile()
            } catch (e: IOException) {
                Logger.logError("d", "createNewFile failed for path [${file.path}]", e)

                return false
            }

            return file.exists()
        }

        // Same selection as badPositionIndexFormatted, but the messages are built with
        // AppExecutor.format.
        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, desc: String): String {
            if (index < 0) {
                return AppExecutor.format("%s (%s) must not be negative", desc, index)
            } else if (size < 0) {
                throw IllegalArgumentException(d0_2.f(size, "negative size: "))
            } else { // index > size
                return AppExecutor.format("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
        }

        // The third parameter, errorMessageArg, is the condition; reference is the only value
        // passed to the template.
        @JvmStatic
        fun checkArgumentLong(
            reference: Long,
            errorMessageTemplate: String,
            errorMessageArg: Boolean
        ) {
            if (!errorMessageArg) {
                throw IllegalArgumentException(AppExecutor.format(errorMessageTemplate, reference))
            }
        }

        // Here the condition comes last and errorMessageArg is the template's value.
        @JvmStatic
        fun checkArgumentInt(
            errorMessageTemplate: String,
            errorMessageArg: Int,
            expression: Boolean
        ) {
            if (!expression) {
                throw IllegalArgumentException(AppExecutor.format(errorMessageTemplate, errorMessageArg))
            }
        }

        // Throws without a message when the expression is false.
        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        // A null errorMessage gives an exception with no message.
        @JvmStatic
        fun checkArgumentWithMessage(expression: Boolean, errorMessage: String?) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        // The argument is passed to AppExecutor.format only after the check fails, so nothing is
        // formatted on the success path.
        @JvmStatic
        fun checkArgumentWithObject(
            expression: Boolean,
            errorMessageTemplate: String,
            errorMessageArg: Any?
        ) {
            if (!expression) {
                throw IllegalArgumentException(AppExecutor.format(errorMessageTemplate, errorMessageArg))
            }
        }

        // Same rules as checkElementIndexFormatted, but with AppExecutor.format for the messages.
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException(d0_2.f(size, "negative size: "))
                }
                message = AppExecutor.format("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = AppExecutor.format("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkNotNull(reference: Any?, errorMessage: String?) {
            if (reference == null) {
                // Kotlin's Any?.toString() turns a null message into the text "null".
                throw NullPointerException(errorMessage.toString())
            }
        }

        // Like checkPositionIndex, index == size passes.
        @JvmStatic
        fun checkPosition(start: Int, size: Int) {
            if (start < 0 || start > size) {
                throw IndexOutOfBoundsException(badPositionIndex(start, size, "index"))
            }
        }

        // Same order of checks as checkPositionIndexesFormatted, but with messages from
        // badPositionIndex.
        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start < 0 || start > size)
                        badPositionIndex(start, size, "start index")
                    else if (end < 0 || end > size)
                        badPositionIndex(end, size, "end index")
                    else
                        AppExecutor.format("end index (%s) must not be less than start index (%s)", end, start)
                )
            }
        }

        // Throws IllegalStateException, not IllegalArgumentException, for state that the caller's
        // inputs cannot fix.
        @JvmStatic
        fun checkStateWithObject(
            expression: Boolean,
            errorMessageTemplate: String,
            errorMessageArg: Any?
        ) {
            if (!expression) {
                throw IllegalStateException(AppExecutor.format(errorMessageTemplate, errorMessageArg))
            }
        }

        // The message comes first and the condition second; a null message becomes "null".
        @JvmStatic
        fun checkStateWithMessage(errorMessage: String?, expression: Boolean) {
            if (!expression) {
                throw IllegalStateException(errorMessage.toString())
            }
        }

        // Throws without a message when the expression is false.
        @JvmStatic
        fun checkState(expression: Boolean) {
            if (!expression) {
                throw IllegalStateException()
            }
        }

        // Computes a 16-byte Poly1305 tag: key bytes 0 to 15 form the multiplier r and key bytes
        // 16 to 31 the final addend s. Arithmetic is modulo 2^130 - 5, with five 26-bit limbs held
        // in Longs; for empty input the loop never runs, h stays 0, and the tag equals s.
        @JvmStatic
        fun computePoly1305Tag(key: ByteArray, input: ByteArray): ByteArray {
            require(key.size == 32) { "The key length in bytes must be 32." }

            /** Masked r. */
            var r0 = readUnsignedIntLE(0, key) and 0x3ffffffL
            // Reading at byte offsets 0, 3, 6, 9 and 12 and shifting right by 0, 2, 4, 6 and 8
            // lines the limbs up at bits 0, 26, 52, 78 and 104. The masks apply Poly1305's
            // standard clamping of r.
            var r1 = readUnsignedIntLE(3, key) shr 2 and 0x3ffff03L
            var r2 = readUnsignedIntLE(6, key) shr 4 and 0x3ffc0ffL
            var r3 = readUnsignedIntLE(9, key) shr 6 and 0x3f03fffL
            var r4 = readUnsignedIntLE(12, key) shr 8 and 0x00fffffL

            /** s_i = r_i * 5 */
            var s1 = r1 * 5
            // A product that reaches bit 130 or higher wraps back multiplied by 5, because 2^130
            // is congruent to 5 modulo 2^130 - 5; precomputing 5 * r_i folds that wraparound into
            // the multiply.
            var s2 = r2 * 5
            var s3 = r3 * 5
            var s4 = r4 * 5

            var h0 = 0L
            var h1 = 0L
            var h2 = 0L
            var h3 = 0L
            var h4 = 0L

            var inPos = 0
            // The 17th byte carries the marker bit above the 16 message bytes.
            val block = ByteArray(17)
            while (inPos < input.size) {
                val remaining = Math.min(16, input.size - inPos)
                System.arraycopy(input, inPos, block, 0, remaining)
                // The marker byte 1 follows the last message byte; in a full block it sits at
                // index 16, at bit 128.
                block[remaining] = 1
                // A final partial block is zero-filled after its marker, so bytes left over from
                // the previous block do not leak in. For a 5-byte message, block[5] is 1 and bytes
                // 6 to 16 are 0.
                if (remaining != 16) {
                    Arrays.fill(block, remaining + 1, 17, 0.toByte())
                }

                // h += m
                h0 += readUnsignedIntLE(0, block) and 0x3ffffffL
                h1 += readUnsignedIntLE(3, block) shr 2 and 0x3ffffffL
                h2 += readUnsignedIntLE(6, block) shr 4 and 0x3ffffffL
                h3 += readUnsignedIntLE(9, block) shr 6 and 0x3ffffffL
                // block[16] shifted left by 24 puts the full block's marker at bit 128 of the top
                // limb, since that limb starts at bit 104.
                h4 += readUnsignedIntLE(12, block) shr 8 and 0x3ffffffL or ((block[16].toInt() shl 24).toLong())

                // h *= r
                var d0 = h0 * r0 + h1 * s4 + h2 * s3 + h3 * s2 + h4 * s1
                var d1 = h0 * r1 + h1 * r0 + h2 * s4 + h3 * s3 + h4 * s2
                var d2 = h0 * r2 + h1 * r1 + h2 * r0 + h3 * s4 + h4 * s3
                var d3 = h0 * r3 + h1 * r2 + h2 * r1 + h3 * r0 + h4 * s4
                var d4 = h0 * r4 + h1 * r3 + h2 * r2 + h3 * r1 + h4 * r0

                // h %= p
                var c: Long

                // Carries run from limb 0 to limb 4, each keeping 26 bits; the limbs stay small
                // enough that the five-term sums above fit in a signed Long.
                c = d0 shr 26
                h0 = d0 and 0x3ffffffL
                d1 += c

                c = d1 shr 26
                h1 = d1 and 0x3ffffffL
                d2 += c

                c = d2 shr 26
                h2 = d2 and 0x3ffffffL
                d3 += c

                c = d3 shr 26
                h3 = d3 and 0x3ffffffL
                d4 += c

                c = d4 shr 26
                h4 = d4 and 0x3ffffffL
                // The carry out of the top limb re-enters at the bottom multiplied by 5, using the
                // same wraparound as the s values.
                h0 += c * 5

                c = h0 shr 26
                h0 = h0 and 0x3ffffffL
                h1 += c

                inPos += 16
            }

            // Final reduction
            var c: Long
            // A second carry pass after the last block brings every limb back under 2^26 before
            // the comparison with p.
            c = h1 shr 26
            h1 = h1 and 0x3ffffffL
            h2 += c

            c = h2 shr 26
            h2 = h2 and 0x3ffffffL
            h3 += c

            c = h3 shr 26
            h3 = h3 and 0x3ffffffL
            h4 += c

            c = h4 shr 26
            h4 = h4 and 0x3ffffffL
            h0 += c * 5

            c = h0 shr 26
            h0 = h0 and 0x3ffffffL
            h1 += c

            // g = h + -p
            var g0 = h0 + 5
            // g is h + 5 - 2^130, that is h - p; g4 goes negative exactly when h < p.
            var g1 = h1 + (g0 shr 26)
            g0 = g0 and 0x3ffffffL
            var g2 = h2 + (g1 shr 26)
            g1 = g1 and 0x3ffffffL
            var g3 = h3 + (g2 shr 26)
            g2 = g2 and 0x3ffffffL
            var g4 = h4 + (g3 shr 26) - (1 shl 26)
            g3 = g3 and 0x3ffffffL

            // select h if h < p, or h + -p if h >= p
            var mask = g4 shr 63
            // mask is all ones when g4 is negative and zero otherwise, so each limb chooses h or g
            // without a branch.
            h0 = (h0 and mask) or (g0 and mask.inv())
            h1 = (h1 and mask) or (g1 and mask.inv())
            h2 = (h2 and mask) or (g2 and mask.inv())
            h3 = (h3 and mask) or (g3 and mask.inv())
            h4 = (h4 and mask) or (g4 and mask.inv())

            // h %= 2^128
            h0 = (h0 or (h1 shl 26)) and 0xffffffffL
            // Repacks the five 26-bit limbs into four 32-bit words; bits at 128 and above are
            // dropped, which reduces the value modulo 2^128.
            h1 = ((h1 shr 6) or (h2 shl 20)) and 0xffffffffL
            h2 = ((h2 shr 12) or (h3 shl 14)) and 0xffffffffL
            h3 = ((h3 shr 18) or (h4 shl 8)) and 0xffffffffL

            // s = pad
            h0 += readUnsignedIntLE(16, key)
            // Adds s word by word, each word carrying its overflow above bit 32 into the next; the
            // carry out of the top word is discarded by the mask.
            h1 += readUnsignedIntLE(20, key) + (h0 shr 32)
            h2 += readUnsignedIntLE(24, key) + (h1 shr 32)
            h3 = h3 + readUnsignedIntLE(28, key) + (h2 shr 32) and 0xffffffffL
            // The tag is the four words in little-endian order, 16 bytes in all.
            val out = ByteArray(16)
            writeIntLE(out, h0 and 0xffffffffL, 0)
            writeIntLE(out, h1 and 0xffffffffL, 4)
            writeIntLE(out, h2 and 0xffffffffL, 8)
            writeIntLE(out, h3, 12)
            return out
        }

        // Builds one new v0_2 per old parameter, owned by newOwner, with its type replaced by the
        // matching new type and its other attributes carried over.
        @JvmStatic
        fun copyValueParameters(
            newValueParameterTypes: List<zq.z_2>,
            oldValueParameters: Collection<*>,
            newOwner: kp.u_2
        ): ArrayList<v0_2> {
            // Kotlin assert runs only when JVM assertions are enabled; without them, zip silently
            // truncates to the shorter list.
            assert(newValueParameterTypes.size == oldValueParameters.size)

            val pairs = newValueParameterTypes.zip(oldValueParameters)
            val capacityHint = pairs.size
            val result = ArrayList<v0_2>(capacityHint)

            for ((type, oldParameter) in pairs) {
                val parameter = oldParameter as v0_2
                val index = parameter.g
                val annotations = parameter.annotations
                val name = parameter.name
                val hasDefaultValue = parameter.W2()
                // The vararg element type is recomputed from the new type, and only for parameters
                // whose old k field is non-null.
                val varargElementType = if (parameter.k != null) pq.d.j(newOwner).e0().f(type) else null
                val source = parameter.t()
                val isCrossinline = parameter.i
                val isNoinline = parameter.j
                // The second constructor argument is always null here; index, annotations, name,
                // default-value flag, the fields i and j, and source are copied unchanged.
                result.add(
                    v0_2(
                        newOwner, null, index, annotations, name, type, hasDefaultValue, isCrossinline, isNoinline,
                        varargElementType, source
                    )
                )
            }

            return result
        }

        // Returns sq.m_2.b when nothing is left, the single scope itself when one remains, and
        // otherwise a new sq.a_2 named debugName.
        @JvmStatic
        fun chainScopes(debugName: String, scopes: Iterable<sq.n_2>): sq.n_2 {
            // Flattens chained scopes and drops empty ones
            val listOfScopes = ir.m_2<sq.n_2>()

            scopes.forEach { scope ->
                if (scope !== sq.m_2.b) {
                    // Members of an sq.a_2 are added individually, so nested chains come out one
                    // level deep.
                    if (scope is sq.a_2) {
                        lo.r_2.i1(listOfScopes, scope.c)
                    } else {
                        listOfScopes.add(scope)
                    }
                }
            }

            return when (listOfScopes.a) {
                0 -> sq.m_2.b
                1 -> listOfScopes.get(0)
                else -> sq.a_2(
                    debugName,
                    listOfScopes.toArray(arrayOfNulls<sq.n_2>(0)) as Array<sq.n_2>
                )
            }
        }

        // Reads DEBUG, BUILD_TYPE and FLAVOR from the BuildConfig class in the application's
        // package. The class-level lock together with the loaded flag ensures the reflection runs
        // at most once per process, and the volatile fields make the results visible to readers
        // that do not take the lock.
        @JvmStatic
        fun loadBuildConfig(context: Context) {
            synchronized(AppHelpers::class.java) {
                if (!buildConfigLoaded) {
                    val className = context.applicationContext.packageName + ".BuildConfig"
                    try {
                        val clazz = Class.forName(className)
                        // The fields are static, so the object passed to get is ignored. A missing
                        // field throws partway through, which leaves the fields read so far set
                        // and the rest null.
                        debugFlag = clazz.getField("DEBUG").get(clazz) as Boolean
                        buildType = clazz.getField("BUILD_TYPE").get(clazz) as String?
                        flavor = clazz.getField("FLAVOR").get(clazz) as String?
                    } catch (e: ClassNotFoundException) {
                        // No BuildConfig class for this package
                    } catch (e: Exception) {
                        Logger.logError("a", "AppBuildConfigHelper.debug() method failed", e)
                    }

                    // Set even after a failure, so a missing or broken BuildConfig is not looked
                    // up again.
                    buildConfigLoaded = true
                }
            }
        }
    }

}
