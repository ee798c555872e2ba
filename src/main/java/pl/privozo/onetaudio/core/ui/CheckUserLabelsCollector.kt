/*
 * Subscribes the user to each label set that the flow emits, through the view model.
 */
package pl.privozo.onetaudio.core.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import pl.privozo.onetaudio.core.internal.push.PushLabels

internal suspend fun MainViewModel.collectCheckedLabels(
    flow: Flow<PushLabels>,
    scope: CoroutineScope,
) {
    // collectLatest cancels an unfinished subscription as soon as a newer label set arrives.
    flow.collectLatest {
        subscribeCheckedLabels(it)
    }
}
