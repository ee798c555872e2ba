/*
 * Moshi adapter that stores a SubscriptionType as a one-key JSON object: an IN_APP key holding the
 * sku string, or an EXTERNAL key with a null value.
 */
package pl.lordator.android.lib.paywall.moshi.adapters

import pl.lordator.android.lib.paywall.piano.model.SubscriptionType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

internal class SubscriptionTypeAdapter : JsonAdapter<SubscriptionType>() {

    override fun fromJson(reader: JsonReader): SubscriptionType {
        reader.beginObject()
        val type = when {
            // Only the first key is checked. The value is read as a string only when that key is
            // IN_APP. An empty object or any other first key yields EXTERNAL.
            reader.hasNext() && reader.nextName() == TAG_TYPE_IN_APP -> SubscriptionType.IN_APP(reader.nextString())
            else -> SubscriptionType.EXTERNAL
        }
        reader.endObject()
        return type
    }

    override fun toJson(writer: JsonWriter, value: SubscriptionType?) {
        writer.beginObject()
        // Writing a null value takes the else branch, so it produces the same EXTERNAL object as
        // an external subscription.
        value.apply {
            if (this is SubscriptionType.IN_APP) {
                writer.name(TAG_TYPE_IN_APP)
                writer.value(sku)
            } else {
                writer.name(TAG_TYPE_EXTERNAL)
                writer.nullValue()
            }
        }
        writer.endObject()
    }
}
