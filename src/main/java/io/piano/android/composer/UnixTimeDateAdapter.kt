package io.piano.android.composer

import java.util.Date
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Converts between JSON seconds and Date milliseconds.
 */
internal object UnixTimeDateAdapter {

    @Suppress("unused") // invoked reflectively as an adapter method
    @FromJson
    fun fromJson(time: Long): Date =
        Date(time * 1000)

    @Suppress("unused") // invoked reflectively as an adapter method
    @ToJson
    fun toJson(date: Date): Long =
        date.time / 1000
}
