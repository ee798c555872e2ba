package app.metadata

/**
 * Metadata attached to an event.
 *
 * @param sessionId Identifier of the session the event belongs to.
 * @param timestamp Timestamp of the event.
 * @param additionalCustomKeys Additional custom keys to be included in the event.
 */
data class EventMetadata @JvmOverloads constructor(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String> = emptyMap(),
)
