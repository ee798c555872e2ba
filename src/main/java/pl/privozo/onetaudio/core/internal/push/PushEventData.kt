package pl.privozo.onetaudio.core.internal.push

/**
 * A named push event with its parameters, sent to PushPushGo by PushManager.
 */
data class PushEventData(
    val name: String,
    val params: PushEventParameters
)
