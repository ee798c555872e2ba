/*
 * Serializes custom parameters as one JSON object with up to three map-valued fields, content,
 * user and request, each written through the shared map adapter.
 */
package piano.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import io.piano.android.composer.model.CustomParameters

class ContentJsonAdapter(private val mapAdapter: JsonAdapter<Map<String, List<String?>>>) : JsonAdapter<CustomParameters>() {
    override fun fromJson(reader: JsonReader): CustomParameters? = TODO("Not yet implemented")

    override fun toJson(writer: JsonWriter, value: CustomParameters?) {
        // A null value throws IllegalArgumentException rather than writing JSON null.
        requireNotNull(value)
        with(writer) {
            beginObject()
            // ifEmpty turns an empty map into null, so empty sections are left out; with all three
            // empty the output is {}.
            value.content.run { ifEmpty { null } }?.let {
                name("content")
                mapAdapter.toJson(writer, it)
            }
            value.user.run { ifEmpty { null } }?.let {
                name("user")
                mapAdapter.toJson(writer, it)
            }
            value.request.run { ifEmpty { null } }?.let {
                name("request")
                mapAdapter.toJson(writer, it)
            }
            endObject()
        }
    }
}
