/*
 * Moshi adapter that maps Date to whole Unix seconds. For example, reading 5 gives 5000 ms, and
 * writing 5999 ms gives 5.
 */
package pl.lordator.android.lib.paywall.piano.api.common

import java.util.Date
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class UnixTimeDateAdapter {

    @FromJson
    fun fromJson(time: Long): Date {
        return Date(time * 1000)
    }

    @ToJson
    fun toJson(date: Date): Long {
        // Integer division truncates, so milliseconds are lost on a write-then-read round trip.
        return date.time / 1000
    }
}
