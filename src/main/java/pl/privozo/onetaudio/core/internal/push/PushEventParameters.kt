package pl.privozo.onetaudio.core.internal.push

/**
 * Login and subscription state carried by a push event.
 */
data class PushEventParameters(
    val userLogged: Boolean,
    val subscriptionLogged: Boolean
)
