// Stand-in for the Piano Composer SDK (not served by Maven Central): the request, event and
// context models the app's composer code builds and reads.
package io.piano.android.composer.model

import io.piano.android.composer.model.events.EventType

/** A composer user; [uid] is the server's id for it. */
class User(val uid: String, val firstName: String?, val lastName: String?, val email: String?)

/** One split test the experience ran, with the variant the user got. */
class SplitTest(val variantId: String, val variantName: String?)

/** How a template is shown. */
enum class DisplayMode(val mode: String) {
    MODAL("modal"),
    INLINE("inline");

    companion object {
        fun fromMode(mode: String?): DisplayMode =
            values().firstOrNull { it.mode.equals(mode, ignoreCase = true) } ?: INLINE
    }
}

/** Which module of the experience sent an event. */
class EventModuleParams(val moduleId: String, val moduleName: String)

/** The run of the experience an event belongs to. */
class EventExecutionContext internal constructor(
    val experienceId: String,
    val executionId: String,
    val trackingId: String?,
    val splitTests: List<SplitTest>,
    val currentMeterName: String?,
    val user: User?,
    val region: String?,
    val countryCode: String?,
    internal val userSegments: UserSegmentsContainer?
)

/** One event of an experience run. */
class Event<T : EventType>(
    val eventModuleParams: EventModuleParams,
    val eventExecutionContext: EventExecutionContext,
    val eventData: T
)

/** Parameters grouped by what they describe; each name may hold several values. */
class CustomParameters {
    val content: MutableMap<String, MutableList<String>> = mutableMapOf()
    val user: MutableMap<String, MutableList<String>> = mutableMapOf()
    val request: MutableMap<String, MutableList<String>> = mutableMapOf()

    fun content(key: String, value: String) = apply { content.getOrPut(key) { mutableListOf() }.add(value) }
    fun user(key: String, value: String) = apply { user.getOrPut(key) { mutableListOf() }.add(value) }
    fun request(key: String, value: String) = apply { request.getOrPut(key) { mutableListOf() }.add(value) }

    override fun equals(other: Any?): Boolean =
        other is CustomParameters && content == other.content && user == other.user && request == other.request

    override fun hashCode(): Int = (content.hashCode() * 31 + user.hashCode()) * 31 + request.hashCode()
}

/** What the app tells the composer about the content on screen. */
class ExperienceRequest private constructor(
    val url: String?,
    val tags: List<String>,
    val contentCreated: String?,
    val contentAuthor: String?,
    val contentSection: String?,
    val contentId: String?,
    val contentIsNative: Boolean?,
    val customVariables: Map<String, List<String>>,
    val customParameters: CustomParameters?
) {
    override fun toString(): String =
        "ExperienceRequest(url=$url, tags=$tags, contentSection=$contentSection, contentId=$contentId, customVariables=$customVariables)"

    class Builder {
        var url: String? = null
            private set
        val tags: MutableList<String> = mutableListOf()
        var contentCreated: String? = null
            private set
        var contentAuthor: String? = null
            private set
        var contentSection: String? = null
            private set
        var contentId: String? = null
            private set
        var contentIsNative: Boolean? = null
            private set
        val customVariables: MutableMap<String, List<String>> = linkedMapOf()
        var customParameters: CustomParameters? = null
            private set

        fun url(url: String?) = apply { this.url = url }
        fun tags(tags: Collection<String>) = apply { this.tags.clear(); this.tags.addAll(tags) }
        fun contentCreated(contentCreated: String?) = apply { this.contentCreated = contentCreated }
        fun contentAuthor(contentAuthor: String?) = apply { this.contentAuthor = contentAuthor }
        fun contentSection(contentSection: String?) = apply { this.contentSection = contentSection }
        fun contentId(contentId: String?) = apply { this.contentId = contentId }
        fun contentIsNative(contentIsNative: Boolean?) = apply { this.contentIsNative = contentIsNative }
        fun customVariable(key: String, values: List<String>) = apply { customVariables[key] = values.toList() }
        fun customParameters(customParameters: CustomParameters?) = apply { this.customParameters = customParameters }

        fun build(): ExperienceRequest = ExperienceRequest(
            url, tags.toList(), contentCreated, contentAuthor, contentSection, contentId, contentIsNative,
            LinkedHashMap(customVariables), customParameters
        )
    }
}
