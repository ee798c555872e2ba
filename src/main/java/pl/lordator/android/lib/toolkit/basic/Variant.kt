/*
 * Any build type other than exactly "release", null included, counts as debug; each helper runs
 * its Runnable only in the matching variant.
 */
package pl.lordator.android.lib.toolkit.basic

object Variant {
    @JvmStatic
    fun isDebug(buildType: String?): Boolean {
        return "release" != buildType
    }

    @JvmStatic
    fun whenDebug(runnable: Runnable, buildType: String?) {
        if (isDebug(buildType)) runnable.run()
    }

    @JvmStatic
    fun whenNotDebug(runnable: Runnable, buildType: String?) {
        if (!isDebug(buildType)) runnable.run()
    }
}
