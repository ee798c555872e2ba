/*
 * Reports whether SDK debugging is switched on by reading a system property through reflection and
 * checking for the exact string true.
 */
package piano.net

import timber.log.Timber

object DebugUtils {
    // android.os.SystemProperties is hidden API, so it is reached through reflection
    private fun readSystemProperty(name: String): String? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java, String::class.java)
            .invoke(null, name, null) as? String
    } catch (e: Throwable) {
        // Any failure is logged and read as unset, so debugging stays off.
        Timber.e(e, "can't get value %s from SystemProperties", name)
        null
    }

    fun isDebugEnabled(): Boolean = readSystemProperty("debug.piano.sdk") == "true"
}
