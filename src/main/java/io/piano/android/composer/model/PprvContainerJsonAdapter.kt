/*
 * Reads and writes PprvContainer as a JSON object with two required keys, "consent" and
 * "purposes", each decoded as a map keyed by Int. Moshi adapters built from parameterized Map
 * types do the map decoding, so each consent value passes through the ConsentModeWrapper adapter.
 * Errors for both fields are gathered before anything is thrown, so a single JsonDataException can
 * report that consent is null and that purposes is missing.
 */
package io.piano.android.composer.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.internal.Util
import io.piano.android.consents.Purpose
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class PprvContainerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PprvContainer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("consent", "purposes")

    /**
     * MutableMap::class.java is java.util.Map at runtime, and Int::class.javaObjectType gives
     * Integer, because a generic type argument needs the boxed key type.
     */
    private val consentAdapter: JsonAdapter<Map<Int, ConsentModeWrapper>> =
        moshi.adapter<Map<Int, ConsentModeWrapper>>(Types.newParameterizedType(MutableMap::class.java,
        Int::class.javaObjectType, ConsentModeWrapper::class.java), emptySet(), "consent")

    private val purposesAdapter: JsonAdapter<Map<Int, Purpose>> =
        moshi.adapter<Map<Int, Purpose>>(Types.newParameterizedType(MutableMap::class.java,
        Int::class.javaObjectType, Purpose::class.java), emptySet(), "purposes")

    override fun fromJson(reader: JsonReader): PprvContainer {
        var consent: Map<Int, ConsentModeWrapper>? = null
        var purposes: Map<Int, Purpose>? = null
        var missingProperties = emptySet<String>().also { reader.beginObject() }
        var consentNull: Boolean = false
        var purposesNull: Boolean = false
        while (reader.hasNext()) {
            // Index 0 is "consent" and index 1 is "purposes", following the order given to
            // Options.of.
            when (reader.selectName(options)) {
                0 -> {
                    val consent_ = consentAdapter.fromJson(reader)
                    if (consent_ == null) {
                        missingProperties = missingProperties + Util.unexpectedNull("consent", "consent", reader).message.orEmpty()
                        consentNull = true
                    } else {
                        consent = consent_
                    }
                }
                1 -> {
                    val purposes_ = purposesAdapter.fromJson(reader)
                    if (purposes_ == null) {
                        missingProperties = missingProperties + Util.unexpectedNull("purposes", "purposes", reader).message.orEmpty()
                        purposesNull = true
                    } else {
                        purposes = purposes_
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after endObject, so a key counts wherever it appears in the
        // object; the null flags stop a key that was present but null from being reported twice.
        if (consent == null && !consentNull) {
            missingProperties = missingProperties + Util.missingProperty("consent", "consent", reader).message.orEmpty()
        }
        if (purposes == null && !purposesNull) {
            missingProperties = missingProperties + Util.missingProperty("purposes", "purposes", reader).message.orEmpty()
        }
        // When both fields have problems, their messages are joined with newlines into a single
        // exception.
        if (missingProperties.size != 0) {
            throw JsonDataException(missingProperties.joinToString("\n"))
        }
        return PprvContainer(
            consent!!, purposes!!
        )
    }

    override fun toJson(writer: JsonWriter, value: PprvContainer?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Both keys are written every time, in the same order that options lists them.
        writer.beginObject()
        writer.name("consent")
        consentAdapter.toJson(writer, value.consent)
        writer.name("purposes")
        purposesAdapter.toJson(writer, value.purposes)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PprvContainer").append(')') 
    }
}
