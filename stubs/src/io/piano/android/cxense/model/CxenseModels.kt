// Stand-in for the Piano Cxense SDK (not served by Maven Central): the model types the project's
// cxense Moshi adapters and data classes name, with the members they read.
package io.piano.android.cxense.model

/** A user as known to an external system: identity type and id. */
open class UserIdentity(val type: String, val id: String)

/** One profile entry of external user data. */
class ExternalItem(val group: String, val item: String)

/** One typed profile entry of external user data. */
class ExternalTypedItem(val group: String, val item: TypedItem)

/** A typed profile value. */
sealed class TypedItem {
    class Text(val value: String) : TypedItem()
    class Number(val value: Int) : TypedItem()
    class Decimal(val value: Double) : TypedItem()
}

/** One user segment. */
class Segment(val id: String, val shortId: String? = null, val type: String? = null)

/** The segments answer. */
class TypedSegmentsResponse(val segments: List<Segment> = emptyList())
