/*
 * Gson deserializer that builds a TemporaryCode from the object's temp_code string; resource ids
 * stay empty.
 */
package pl.lordator.android.lib.onetkonto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Temporary code deserializer
 *
 * @constructor Create empty Temporary code deserializer
 */
class TemporaryCodeDeserializer : JsonDeserializer<TemporaryCode> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TemporaryCode {
        // This throws if the element is not an object, or if temp_code is missing or JSON null.
        val jsonObject = json.asJsonObject.get("temp_code").asString
        return TemporaryCode(tempCode = jsonObject)
    }
}
