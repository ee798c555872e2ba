// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the request bodies of the tracking API.
package com.evrolio.tracking.internal.api.request

internal data class ArtemisIdRequest(
    val tenantId: String,
    val appRootPath: String
)

internal data class IdentifyRequest(
    val tenantId: String,
    val ids: Map<String, String>,
    val user: Map<String, Any?>
)

internal data class TrackedEvent(
    val name: String,
    val timestamp: Long,
    val data: Map<String, Any?>
)

internal data class EventRequest(
    val tenantId: String,
    val ids: Map<String, String>,
    val appRootPath: String,
    val structurePath: List<String>,
    val adsArea: String,
    val user: Map<String, Any?>,
    val events: List<TrackedEvent>
)
