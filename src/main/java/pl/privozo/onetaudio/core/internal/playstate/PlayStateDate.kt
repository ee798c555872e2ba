/*
 * Converts between epoch milliseconds and ISO-8601 strings with an offset, so 0 becomes
 * 1970-01-01T00:00:00Z. Both formatters are shared, so each method is synchronized on the object.
 */
package pl.privozo.onetaudio.core.internal.playstate

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

internal object PlayStateDate {

    private val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    private val localFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")

    @Synchronized
    fun convertLocalDateToUTCString(time: Long) = utcFormat.format(Date(time))

    @Synchronized
    fun convertUTCStringToLocalDateMillis(time: String): Long {
        return localFormat.parse(time)?.time ?: 0
    }
}
