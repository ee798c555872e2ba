package pl.lordator.android.lib.paywall.composer

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Null gives null; time uses the device zone, offset like +0100.
 */
internal fun Date?.toStringFormat(): String? {
    return this?.let {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        sdf.format(it)
    }
}
