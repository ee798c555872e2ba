// Stand-in for the Piano Composer SDK (not served by Maven Central): the listeners the app hands
// to Composer.getExperience, one for each kind of event it handles.
package io.piano.android.composer.listeners

import io.piano.android.composer.model.Event
import io.piano.android.composer.model.events.EventType
import io.piano.android.composer.model.events.ExperienceExecute
import io.piano.android.composer.model.events.Meter
import io.piano.android.composer.model.events.NonSite
import io.piano.android.composer.model.events.SetResponseVariable
import io.piano.android.composer.model.events.ShowLogin
import io.piano.android.composer.model.events.ShowTemplate
import io.piano.android.composer.model.events.UserSegment

/** Receives the events of one type. */
interface EventTypeListener<T : EventType> {
    /** True if this listener takes [event]. */
    fun canProcess(event: Event<*>): Boolean

    fun onExecuted(event: Event<T>)
}

@Suppress("UNCHECKED_CAST")
private inline fun <reified T : EventType> EventTypeListener<T>.accepts(event: Event<*>) = event.eventData is T

fun interface ShowTemplateListener : EventTypeListener<ShowTemplate> {
    override fun canProcess(event: Event<*>): Boolean = accepts(event)
}

fun interface ShowLoginListener : EventTypeListener<ShowLogin> {
    override fun canProcess(event: Event<*>): Boolean = accepts(event)
}

fun interface SetResponseVariableListener : EventTypeListener<SetResponseVariable> {
    override fun canProcess(event: Event<*>): Boolean = accepts(event)
}

fun interface MeterListener : EventTypeListener<Meter> {
    override fun canProcess(event: Event<*>): Boolean = accepts(event)
}

fun interface UserSegmentListener : EventTypeListener<UserSegment> {
    override fun canProcess(event: Event<*>): Boolean = accepts(event)
}

fun interface NonSiteListener : EventTypeListener<NonSite> {
    override fun canProcess(event: Event<*>): Boolean = accepts(event)
}

fun interface ExperienceExecuteListener : EventTypeListener<ExperienceExecute> {
    override fun canProcess(event: Event<*>): Boolean = accepts(event)
}

/** Receives the failure of an experience request. */
fun interface ExceptionListener {
    fun onException(exception: io.piano.android.composer.ComposerException)
}
