/*
 * Maps Date to JSON as epoch milliseconds; a null Date is written as null, while reading needs a
 * numeric token.
 */
package pl.lordator.android.lib.onetkonto.moshi

import java.util.Date

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class DateAdapter : JsonAdapter<Date>() {
    override fun fromJson(reader: JsonReader) = reader.nextLong().let { Date(it) }

    override fun toJson(writer: JsonWriter, value: Date?) {
        writer.value(value?.time)
    }
}
