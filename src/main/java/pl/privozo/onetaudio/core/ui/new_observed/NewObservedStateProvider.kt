/*
 * Turns the premium state into the state of the new-observed section. Each premium state emitted
 * by the LiveData, read as a flow, is mapped to a section state. Logged-in states fetch the
 * favourite podcasts and translate the reply's status. Not-logged and unknown states hide the
 * section.
 */
package pl.privozo.onetaudio.core.ui.new_observed

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.internal.premium_state.PremiumState
import pl.privozo.onetaudio.core.internal.premium_state.PremiumStateProvider

class NewObservedStateProvider internal constructor(
    private val premiumStateProvider: PremiumStateProvider,
    private val podcastRepository: PodcastRepository
) {

    /**
     * A new flow is built each time this getter is read.
     */
    val newObservedState: Flow<NewObservedState>
        get() = premiumStateProvider.premiumState.asFlow().map {
            when (it) {
                PremiumState.LOGGED_EXTERNAL_SUBSCRIPTION,
                PremiumState.LOGGED_IN_APP_SUBSCRIPTION,
                PremiumState.LOGGED_WITHOUT_SUBSCRIPTION -> {
                    // The fetch runs synchronously inside map, so it runs again on every
                    // premium-state emission while the user is logged in.
                    podcastRepository.getFavouritesPodcastsSync().let { reply ->
                        when (reply.status) {
                            Reply.Status.SUCCESS -> {
                                // A successful reply with no data gives an empty Items list, not
                                // Gone.
                                reply.data?.data.orEmpty().let {
                                    NewObservedState.Items(it)
                                }
                            }

                            // An ERROR reply is expected to carry its error at this point.
                            Reply.Status.ERROR -> NewObservedState.Error(reply.error!!)
                            Reply.Status.LOADING -> NewObservedState.Loading
                        }
                    }
                }

                PremiumState.NOT_LOGGED_WITH_CONVERTED_SUBSCRIPTION,
                PremiumState.NOT_LOGGED_WITHOUT_CONVERTED_SUBSCRIPTION,
                PremiumState.NOT_LOGGED_WITHOUT_SUBSCRIPTION,
                PremiumState.UNKNOWN -> NewObservedState.Gone
            }
        }

}
