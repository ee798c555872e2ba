// Stand-in for the Piano Composer SDK (not served by Maven Central): the event payloads the app's
// composer code reads. Each one is built by the stand-in Composer from the server's answer.
package io.piano.android.composer.model.events

import io.piano.android.composer.model.DisplayMode
import io.piano.android.composer.model.User

/** Base of every composer event payload. */
abstract class EventType

/** The experience asks to show a template (an offer page) at [url]. */
class ShowTemplate(
    val templateId: String,
    val templateVariantId: String?,
    val displayMode: DisplayMode,
    val url: String?
) : EventType()

/** The experience asks the user to log in. */
class ShowLogin(val userProvider: String?) : EventType()

/** Variables the experience hands back to the app. */
class SetResponseVariable(val responseVariables: Map<String, Any>) : EventType()

/** A meter of the experience changed. */
class Meter(
    val meterName: String,
    val views: Int,
    val viewsLeft: Int,
    val maxViews: Int,
    val totalViews: Int,
    val state: String
) : EventType()

/** The user's segments were evaluated. */
class UserSegment(val state: Boolean) : EventType()

/** A non-site action the app carries out itself. */
class NonSite : EventType()

/** The experience has run to its end; [user] is the composer user, when the server made one. */
class ExperienceExecute(val user: User?) : EventType()
