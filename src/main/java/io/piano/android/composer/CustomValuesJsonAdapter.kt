/*
 * Serializes a map of string lists as a JSON object and skips null lists, so ["x"] is written as
 * "x" and ["x","y"] as an array.
 */
package io.piano.android.composer

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

internal object CustomValuesJsonAdapter {

    private fun JsonWriter.writeStringOrArray(values: List<String>) {
        // An empty list passes null to value().
        if (values.size < 2) {
            value(values.firstOrNull())
        } else {
            beginArray().apply {
                values.forEach(::value)
            }.endArray()
        }
    }

    @Suppress("unused") // invoked reflectively as an adapter method
    @ToJson
    fun toJson(writer: JsonWriter, value: Map<String, List<String>?>?) {
        // A null map throws IllegalArgumentException before the object is opened.
        requireNotNull(value)
        writer.beginObject().apply {
            value.filterValues { it != null }
                .forEach { (key, values) ->
                    name(key)
                    writeStringOrArray(values!!)
                }
        }.endObject()
    }
}
