/*
 * Moshi adapter factory that supplies custom adapters for two types and returns null for every
 * other type, letting Moshi try later factories.
 */
package piano.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import model.ContentPayload
import java.lang.reflect.Type

class ContentAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        return when (type) {
            ContentPayload::class.java -> {
                // Builds the type Map<String, List<String>> so Moshi hands back an adapter for
                // those parameter maps.
                val mapType = Types.newParameterizedType(
                    Map::class.java,
                    String::class.java,
                    Types.newParameterizedType(List::class.java, String::class.java)
                )
                ContentJsonAdapter(moshi.adapter(mapType))
            }
            Any::class.java -> {
                // Delegates to the adapter that would otherwise handle Object, alongside a Long adapter
                val stubAdapter = moshi.nextAdapter<Any>(this, Any::class.java, annotations)
                ObjectJsonAdapter(stubAdapter, moshi.adapter(Long::class.java))
            }
            else -> null
        }
    }
}
