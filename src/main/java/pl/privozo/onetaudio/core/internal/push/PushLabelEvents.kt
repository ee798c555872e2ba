/*
 * Names two push events: showing push onboarding and subscribing to a podcast.
 */
package pl.privozo.onetaudio.core.internal.push

enum class PushLabelEvents {
    SHOW_PUSH_ON_BOARDING,
    SUBSCRIBE_TO_PODCAST
}
