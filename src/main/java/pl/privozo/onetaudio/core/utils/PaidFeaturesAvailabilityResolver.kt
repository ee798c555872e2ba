/*
 * Decides which paid-feature buttons to show. Every property read asks the account service for
 * login state and the paywall service for subscription state afresh, so nothing is cached.
 * Download, mark-as-played and queue need both an active subscription and login; settings needs
 * only the subscription.
 */
package pl.privozo.onetaudio.core.utils

import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService

class PaidFeaturesAvailabilityResolver internal constructor(
    private val paywallService: PaywallService,
    private val accountService: AccountService
) {

    private val isLogged: Boolean
        get() = accountService.isLogged()

    private val isSubscriptionActive: Boolean
        get() = paywallService.isSubscriptionActive()

    val shouldDownloadButtonBeVisible: Boolean
        get() = isSubscriptionActive && isLogged

    val shouldMarkAsPlayedButtonBeVisible: Boolean
        get() = isSubscriptionActive && isLogged

    val shouldQueueButtonBeVisible: Boolean
        get() = isSubscriptionActive && isLogged

    val shouldSettingsButtonBeVisible: Boolean
        get() = isSubscriptionActive
}
