/*
 * Reads and writes ConsentModeWrapper as a JSON object with one required "mode" key, and hands the
 * value itself to the ConsentMode adapter that Moshi supplies. fromJson scans every key and
 * collects an error message when mode is null or absent. It throws those messages, joined by
 * newlines, only after the object closes, so the reader has already passed the whole object.
 */
package io.piano.android.composer.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.internal.Util
import io.piano.android.consents.ConsentMode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ConsentModeWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConsentModeWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mode")

    private val modeAdapter: JsonAdapter<ConsentMode> =
        moshi.adapter<ConsentMode>(ConsentMode::class.java, emptySet(), "mode")

    override fun fromJson(reader: JsonReader): ConsentModeWrapper {
        var mode: ConsentMode? = null
        // beginObject runs here, so input that is not an object fails before any key is read.
        var missingProperties = emptySet<String>().also { reader.beginObject() }
        var modeNull: Boolean = false
        while (reader.hasNext()) {
            // Index 0 matches "mode" in options; -1 is any other key, and its name and value are
            // skipped.
            when (reader.selectName(options)) {
                0 -> {
                    val mode_ = modeAdapter.fromJson(reader)
                    if (mode_ == null) {
                        missingProperties = missingProperties + Util.unexpectedNull("mode", "mode", reader).message.orEmpty()
                        modeNull = true
                    } else {
                        mode = mode_
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // modeNull stops an explicit null from also being reported as missing.
        if (mode == null && !modeNull) {
            missingProperties = missingProperties + Util.missingProperty("mode", "mode", reader).message.orEmpty()
        }
        if (missingProperties.size != 0) {
            throw JsonDataException(missingProperties.joinToString("\n"))
        }
        // mode is non-null here, because every path that leaves it null adds a message and throws
        // above.
        return ConsentModeWrapper(
            mode!!
        )
    }

    override fun toJson(writer: JsonWriter, value: ConsentModeWrapper?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("mode")
        modeAdapter.toJson(writer, value.mode)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ConsentModeWrapper").append(')') 
    }
}
