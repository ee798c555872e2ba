/*
 * The states the new-observed section can be in: hidden, loading, a list of formats, or a failure
 * that wraps the remote error.
 */
package pl.privozo.onetaudio.core.ui.new_observed

import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO

sealed class NewObservedState {
    object Gone : NewObservedState()
    object Loading : NewObservedState()
    data class Items(val items: List<FormatDTO>) : NewObservedState()
    data class Error(private val error: pl.privozo.onetaudio.core.data.remote.Error) : NewObservedState()
}
