/*
 * Gson deserializer that picks a concrete FormatDTO subtype from the object's "type" string and
 * hands the field parsing back to the Gson context. Non-object input yields null.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class FormatDTODeserializer : JsonDeserializer<FormatDTO> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): FormatDTO? {
        // Stays null for non-objects or unknown type values.
        var obj: FormatDTO? = null
        if (json is JsonObject) {
            val jsonObject = json
            // A missing or non-primitive "type" makes this cast throw before the try block, so
            // that error is not wrapped.
            val className = (jsonObject["type"] as JsonPrimitive).asString
            try {
                // Only "podcast" and "brand" are recognised; errors from nested parsing are
                // passed to the caller.
                if (className == "podcast") obj =
                    context.deserialize(jsonObject, PodcastDTO::class.java)
                else if (className == "brand") obj =
                    context.deserialize(jsonObject, BrandDTO::class.java)
            } catch (e: Exception) {
                // The original exception stays as the cause, and the type value, for example
                // "podcast", goes into the message.
                throw JsonParseException("Failed to parse format of type $className", e)
            }
        }
        return obj
    }
}
