/*
 * Builds a StreamMeta from the title under icestats.source, which may be a single object or a list
 * of them.
 */
package pl.privozo.onetaudio.core.radio.model

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

import java.lang.reflect.Type

class StreamMetaDTODeserializer : JsonDeserializer<StreamMeta> {
  override fun deserialize(
    json: JsonElement,
    typeOfT: Type,
    context: JsonDeserializationContext,
  ): StreamMeta? {

    // A missing or non-object icestats makes this cast throw rather than return null.
    val icestats = json.asJsonObject.get("icestats") as JsonObject
    val source = icestats.get("source")

    var title: String?

    // "source" is either a list of streams or a single stream object
    if (source is JsonArray) {
      // Titles [null, "", "News"] give "News"; first throws if none is non-empty.
      title = source
        .map { it.asJsonObject.get("title") }
        .first { it != null && it !is JsonNull && !it.asString.isNullOrEmpty() }
        .asString
    } else if (source is JsonObject) {
      title = source.asJsonObject
        .get("title")
        .asString
    } else {
      // Any other shape, including an absent source, yields no StreamMeta.
      return null
    }

    return StreamMeta(title!!)
  }
}
