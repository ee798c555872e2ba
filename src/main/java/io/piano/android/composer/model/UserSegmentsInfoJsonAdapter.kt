/*
 * Reads and writes UserSegmentsInfo as a JSON object in which "segments" is a required string list
 * and "expiresAt" is an optional Date. Both values go through adapters looked up from Moshi, so
 * the Date encoding is whatever that Moshi instance registers for Date. A null or missing segments
 * list makes fromJson throw after the object has been fully read.
 */
package io.piano.android.composer.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.internal.Util
import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class UserSegmentsInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserSegmentsInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("segments", "expiresAt")

    /**
     * Types.newParameterizedType builds the List<String> type, since a class literal cannot carry
     * the String argument.
     */
    private val segmentsAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(MutableList::class.java,
        String::class.java), emptySet(), "segments")

    private val expiresAtAdapter: JsonAdapter<Date> =
        moshi.adapter<Date>(Date::class.java, emptySet(), "expiresAt")

    override fun fromJson(reader: JsonReader): UserSegmentsInfo {
        var segments: List<String>? = null
        var expiresAt: Date? = null
        var missingProperties = emptySet<String>().also { reader.beginObject() }
        var segmentsNull: Boolean = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val segments_ = segmentsAdapter.fromJson(reader)
                    if (segments_ == null) {
                        missingProperties = missingProperties + Util.unexpectedNull("segments", "segments", reader).message.orEmpty()
                        segmentsNull = true
                    } else {
                        segments = segments_
                    }
                }
                // expiresAt needs no null flag, because an absent key and an explicit null both
                // leave it null.
                1 -> expiresAt = expiresAtAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"expiresAt": null} reaches here with segments null and segmentsNull false,
        // so a missing-property message is added and the read throws.
        if (segments == null && !segmentsNull) {
            missingProperties = missingProperties + Util.missingProperty("segments", "segments", reader).message.orEmpty()
        }
        if (missingProperties.size != 0) {
            throw JsonDataException(missingProperties.joinToString("\n"))
        }
        // segments is non-null here, while expiresAt may still be null.
        return UserSegmentsInfo(
            segments!!, expiresAt
        )
    }

    override fun toJson(writer: JsonWriter, value: UserSegmentsInfo?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("segments")
        segmentsAdapter.toJson(writer, value.segments)
        writer.name("expiresAt")
        expiresAtAdapter.toJson(writer, value.expiresAt)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UserSegmentsInfo").append(')')
    }
}
