package pl.lordator.android.lib.paywall.subscription.status

/**
 * What the "my subscription" dialog says and offers, from the login state and the subscription:
 * logged in with an in-app, an external or no subscription; not logged in with a converted or an
 * unconverted in-app subscription, or with none.
 */
enum class PaywallSubscriptionStatusDialogType {
    LOGGED_IN_APP_SUBSCRIPTION,
    LOGGED_EXTERNAL_SUBSCRIPTION,
    LOGGED_WITHOUT_SUBSCRIPTION,
    NOT_LOGGED_WITH_CONVERTED_SUBSCRIPTION,
    NOT_LOGGED_WITHOUT_CONVERTED_SUBSCRIPTION,
    NOT_LOGGED_WITHOUT_SUBSCRIPTION
}
