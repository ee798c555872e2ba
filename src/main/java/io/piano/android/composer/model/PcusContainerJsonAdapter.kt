/*
 * Converts PcusContainer to and from a JSON object whose single required key, "userSegments", is
 * handled by the UserSegmentsContainer adapter from Moshi. Reading skips unknown keys and gathers
 * an unexpected-null or missing-property message for userSegments. It throws one JsonDataException
 * only after endObject, so the whole object is consumed first.
 */
package io.piano.android.composer.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PcusContainerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PcusContainer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("userSegments")

    private val userSegmentsAdapter: JsonAdapter<UserSegmentsContainer> =
        moshi.adapter<UserSegmentsContainer>(UserSegmentsContainer::class.java, emptySet(),
        "userSegments")

    override fun fromJson(reader: JsonReader): PcusContainer {
        var userSegments: UserSegmentsContainer? = null
        var missingProperties = emptySet<String>().also { reader.beginObject() }
        var userSegmentsNull: Boolean = false
        while (reader.hasNext()) {
            // selectName returns the key's position in options, which is 0 for "userSegments", or
            // -1 for a key not listed.
            when (reader.selectName(options)) {
                0 -> {
                    val userSegments_ = userSegmentsAdapter.fromJson(reader)
                    if (userSegments_ == null) {
                        // If the key repeats, a null in any occurrence leaves this message in the
                        // set, so the read fails even when another occurrence holds a valid value.
                        missingProperties = missingProperties + Util.unexpectedNull("userSegments", "userSegments", reader).message.orEmpty()
                        userSegmentsNull = true
                    } else {
                        userSegments = userSegments_
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (userSegments == null && !userSegmentsNull) {
            missingProperties = missingProperties + Util.missingProperty("userSegments", "userSegments", reader).message.orEmpty()
        }
        if (missingProperties.size != 0) {
            throw JsonDataException(missingProperties.joinToString("\n"))
        }
        return PcusContainer(
            userSegments!!
        )
    }

    override fun toJson(writer: JsonWriter, value: PcusContainer?) {
        // Writing a null container throws NullPointerException; a caller that wants null output
        // needs the nullSafe wrapper named in the message.
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("userSegments")
        userSegmentsAdapter.toJson(writer, value.userSegments)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PcusContainer").append(')')
    }
}
