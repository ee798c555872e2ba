/*
 * Gson deserializer that picks the concrete SectionDTO class from each JSON object's content_type
 * and hands field mapping to the context. Several content types share one class, and
 * newest_episodes also gets a specialType tag. Unknown types become EmptySectionDTO. A non-object
 * input, or a failure in the delegated parsing, yields null.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class SectionDTODeserializer : JsonDeserializer<SectionDTO> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SectionDTO? {
        // Arrays, primitives and JSON null are not sections, so they map straight to null.
        val obj = json as? JsonObject ?: return null
        // The string read here is the only input that selects the target class below.
        val contentType: String? = (obj.get("content_type") as JsonPrimitive).asString

        return try {
            // Matching is exact and case-sensitive. "collection_brands" and "collection_podcasts"
            // both produce PodcastCollectionSectionDTO. "newest_episodes" parses as
            // EpisodeCollectionSectionDTO and then has specialType set; if that object is not an
            // EpisodeCollectionSectionDTO, the as? cast gives null.
            when (contentType) {
                "category_podcasts" ->
                    context.deserialize<SectionDTO>(obj, PodcastsSectionDTO::class.java)

                "category_episodes" ->
                    context.deserialize<SectionDTO>(obj, EpisodesSectionDTO::class.java)

                // Podcast collections (multiple content_types, same DTO)
                "collection_podcasts", "collection_brands" ->
                    context.deserialize<SectionDTO>(obj, PodcastCollectionSectionDTO::class.java)

                // Episode collections
                "collection_episodes" ->
                    context.deserialize<SectionDTO>(obj, EpisodeCollectionSectionDTO::class.java)

                // Same DTO as collection_episodes, marked with a special type.
                "newest_episodes" ->
                    (context.deserialize<SectionDTO>(obj, EpisodeCollectionSectionDTO::class.java) as? EpisodeCollectionSectionDTO)
                        ?.apply { specialType = "newest_episodes" }

                // Article collections
                "collection_articles" ->
                    context.deserialize<SectionDTO>(obj, ArticleCollectionSectionDTO::class.java)

                // Mixed article and episode collections
                "collection_articles_and_episodes" ->
                    context.deserialize<SectionDTO>(obj, ArticleAndEpisodeCollectionSectionDTO::class.java)

                // Author collections
                "collection_authors" ->
                    context.deserialize<SectionDTO>(obj, AuthorCollectionSectionDTO::class.java)

                // Recommended sections
                "recommended_podcasts" ->
                    context.deserialize<SectionDTO>(obj, RecommendedPodcastsSectionDTO::class.java)
                "recommended_authors" ->
                    context.deserialize<SectionDTO>(obj, RecommendedAuthorsSectionDTO::class.java)

                // Other content types
                "slider" ->
                    context.deserialize<SectionDTO>(obj, SliderSectionDTO::class.java)
                "brand" ->
                    context.deserialize<SectionDTO>(obj, BrandSectionDTO::class.java)
                "top10" ->
                    context.deserialize<SectionDTO>(obj, RankingSectionDTO::class.java)
                "audioclub" ->
                    context.deserialize<SectionDTO>(obj, AudioclubSectionDTO::class.java)

                // Unknown / null content_type
                else -> {
                    // Any content_type not listed above, for example "foo", still yields a section
                    // object instead of null.
                    context.deserialize<SectionDTO>(obj, EmptySectionDTO::class.java)
                }
            }
        } catch (e: Exception) {
            // A delegated parse that throws turns this section into null instead of propagating
            // the exception.
            null
        }
    }
}
