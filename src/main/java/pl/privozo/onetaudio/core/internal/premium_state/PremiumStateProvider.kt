/*
 * Derives a PremiumState from two inputs: whether the user is logged in, from AccountService, and
 * the SubscriptionStatus, from PaywallService. Either source rebuilds a PremiumStateWrapper from
 * the current values of both. Equal wrappers, compared by data class equality, are filtered out
 * before mapping, and equal resulting states are filtered out after. A null subscription status
 * yields UNKNOWN.
 */
package pl.privozo.onetaudio.core.internal.premium_state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import org.koin.core.component.KoinComponent
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService

/**
 * This class helps inform user about current subscription type
 * */
internal class PremiumStateProvider(
    private val accountService: AccountService,
    private val paywallService: PaywallService
) : KoinComponent {
    /**
     * The in-app check comes before the external one, so a status with both flags maps to
     * LOGGED_IN_APP_SUBSCRIPTION.
     */
    private fun getPremiumStateForLoggedUser(subscriptionStatus: SubscriptionStatus): PremiumState = when {
        subscriptionStatus.isInAppType -> {
            PremiumState.LOGGED_IN_APP_SUBSCRIPTION
        }

        subscriptionStatus.isExternalType -> {
            PremiumState.LOGGED_EXTERNAL_SUBSCRIPTION
        }

        else -> {
            PremiumState.LOGGED_WITHOUT_SUBSCRIPTION
        }
    }

    /**
     * The converted check comes first, so a converted in-app status never reaches
     * NOT_LOGGED_WITHOUT_CONVERTED_SUBSCRIPTION.
     */
    private fun getPremiumStateForNotLoggedUser(subscriptionStatus: SubscriptionStatus): PremiumState = when {
        subscriptionStatus.isInAppConverted -> {
            PremiumState.NOT_LOGGED_WITH_CONVERTED_SUBSCRIPTION
        }

        subscriptionStatus.isInAppType -> {
            PremiumState.NOT_LOGGED_WITHOUT_CONVERTED_SUBSCRIPTION
        }

        else -> {
            PremiumState.NOT_LOGGED_WITHOUT_SUBSCRIPTION
        }
    }

    private fun PremiumStateWrapper.toPremiumState(): PremiumState = status?.let {
        if (isLogged) {
            getPremiumStateForLoggedUser(it)
        } else {
            getPremiumStateForNotLoggedUser(it)
        }
    } ?: PremiumState.UNKNOWN

    /**
     * Each access builds a new mapped LiveData over the shared premiumStateWrapper.
     */
    val premiumState: LiveData<PremiumState>
        get() = premiumStateWrapper.map {
            it.toPremiumState()
        }.distinctUntilChanged()

    val premiumStateWrapper: LiveData<PremiumStateWrapper> = MediatorLiveData<PremiumStateWrapper>().apply {
        // The event content is ignored. The current subscription value may still be null, which
        // gives UNKNOWN.
        addSource(accountService.accountEvent) {
            this.value = PremiumStateWrapper(accountService.isLogged(), paywallService.subscriptionStatus.value)
        }
        addSource(paywallService.subscriptionStatus) {
            this.value = PremiumStateWrapper(accountService.isLogged(), it)
        }
    }.distinctUntilChanged()
}
