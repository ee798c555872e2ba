package pl.privozo.onetaudio.core.data.remote.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * Reads the "labels" array of a PushPushGo response into [PushPushGoBulkLabelsDTO].
 */
class PushPushGoBulkLabelsDeserializer : JsonDeserializer<PushPushGoBulkLabelsDTO?> {

  /**
   * Throws if "labels" is missing or not an array, or an entry lacks "key" or "value"; an empty
   * array gives empty items.
   */
  override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PushPushGoBulkLabelsDTO {
    return json.asJsonObject.get("labels").asJsonArray.map { jsonElement ->
      jsonElement.asJsonObject.let { jsonObject ->
        // The JSON "value" is stored as key and the JSON "key" as value
        PushPushGoBulkLabelDTO(
          key = jsonObject.get("value").asString,
          value = jsonObject.get("key").asString,
        )
      }
    }.let { PushPushGoBulkLabelsDTO(items = it) }
  }
}
