/*
 * Hands fetched labels to the view model's shared tag subscription step.
 */
package pl.privozo.onetaudio.core.ui

import pl.privozo.onetaudio.core.internal.push.PushLabels

internal suspend fun MainViewModel.subscribeFetchedLabels(labels: PushLabels) {
    subscribeUserOnTags(labels)
}
