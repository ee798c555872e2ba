/*
 * Pairs the favourite labels with the subscriber's current tags.
 */
package pl.privozo.onetaudio.core.internal.push

data class PushLabels(
    val favourites: List<String>,
    val currentSubscriberTags: List<String>
)
