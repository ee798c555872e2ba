/*
 * Reads and writes UserSegmentsContainer as a JSON object with optional "STANDARD" and
 * "COMPOSER1X" keys, which map to the standard and composer1x properties. One UserSegmentsInfo
 * adapter serves both keys, so both sections share the same format.
 */
package io.piano.android.composer.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class UserSegmentsContainerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserSegmentsContainer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("STANDARD", "COMPOSER1X")

    private val userSegmentsInfoAdapter: JsonAdapter<UserSegmentsInfo> =
        moshi.adapter<UserSegmentsInfo>(UserSegmentsInfo::class.java, emptySet(), "standard")

    override fun fromJson(reader: JsonReader): UserSegmentsContainer {
        var standard: UserSegmentsInfo? = null
        var composer1x: UserSegmentsInfo? = null
        var missingProperties = emptySet<String>().also { reader.beginObject() }
        // A key that is absent, or present with null, leaves its field null; no null flags are
        // kept because both fields accept null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> standard = userSegmentsInfoAdapter.fromJson(reader) 
                1 -> composer1x = userSegmentsInfoAdapter.fromJson(reader) 
                -1 -> {
                    // Unknown keys are skipped, so extra sections in the payload do not fail the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (missingProperties.size != 0) {
            throw JsonDataException(missingProperties.joinToString("\n"))
        }
        return UserSegmentsContainer(
            standard, composer1x
        )
    }

    override fun toJson(writer: JsonWriter, value: UserSegmentsContainer?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // Both keys are written even when their values are null; what appears then depends on the
        // adapter Moshi returned for UserSegmentsInfo.
        writer.name("STANDARD")
        userSegmentsInfoAdapter.toJson(writer, value.standard)
        writer.name("COMPOSER1X")
        userSegmentsInfoAdapter.toJson(writer, value.composer1x)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("UserSegmentsContainer").append(')') 
    }
}
