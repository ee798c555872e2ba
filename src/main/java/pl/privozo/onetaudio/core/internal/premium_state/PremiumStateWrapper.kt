package pl.privozo.onetaudio.core.internal.premium_state

import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

/**
 * Class used by [PremiumStateProvider] for distinct changes in [PremiumState]
 * */
internal data class PremiumStateWrapper(
    val isLogged: Boolean,
    val status: SubscriptionStatus?
)
