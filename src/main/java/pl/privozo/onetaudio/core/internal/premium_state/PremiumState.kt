package pl.privozo.onetaudio.core.internal.premium_state

/**
 * State of user logging state and his subscription type
 *
 * [UNKNOWN] No [SubscriptionStatus] provided by paywall
 * [LOGGED_EXTERNAL_SUBSCRIPTION] User is logged and has external subscription type
 * [LOGGED_IN_APP_SUBSCRIPTION] User is logged and has in app subscription
 * [LOGGED_WITHOUT_SUBSCRIPTION] User is logged and has neither external nor in app subscription
 * [NOT_LOGGED_WITH_CONVERTED_SUBSCRIPTION] User is not logged and has converted in app subscription
 * [NOT_LOGGED_WITHOUT_CONVERTED_SUBSCRIPTION] User is not logged and has not converted in app subscription
 * [NOT_LOGGED_WITHOUT_SUBSCRIPTION] User is not logged and has no in app subscription
 * */
internal enum class PremiumState {
    /**
     * Set whenever the subscription status is null, whether or not the user is logged in.
     */
    UNKNOWN,
    LOGGED_EXTERNAL_SUBSCRIPTION,
    LOGGED_IN_APP_SUBSCRIPTION,
    LOGGED_WITHOUT_SUBSCRIPTION,
    /**
     * Checked before the plain in-app case, so a converted in-app subscription never maps to the
     * value below.
     */
    NOT_LOGGED_WITH_CONVERTED_SUBSCRIPTION,
    NOT_LOGGED_WITHOUT_CONVERTED_SUBSCRIPTION,
    NOT_LOGGED_WITHOUT_SUBSCRIPTION,
}
