package pl.privozo.onetaudio.core.data.remote.dto

/**
 * Data transfer object for the user's subscription status.
 */
data class SubscriptionStatusDTO(
    val hasAccess: Boolean
)
