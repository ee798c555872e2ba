// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// reads a JSON object of ids into IdsMap; non-string values are skipped.
package com.evrolio.tracking.internal.api.serialization

import com.evrolio.tracking.internal.api.data.IdsMap
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class IdsMapDeserializer : JsonDeserializer<IdsMap> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IdsMap {
        val ids = if (json.isJsonObject) {
            json.asJsonObject.entrySet()
                .filter { (_, value) -> value.isJsonPrimitive }
                .associate { (key, value) -> key to value.asString }
        } else {
            emptyMap()
        }
        return IdsMap(ids)
    }
}
