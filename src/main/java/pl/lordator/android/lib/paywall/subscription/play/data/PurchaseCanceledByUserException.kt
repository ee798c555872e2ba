package pl.lordator.android.lib.paywall.subscription.play.data

/**
 * The user left the Google Play purchase flow without buying.
 */
class PurchaseCanceledByUserException : Exception("Purchase canceled by user")
