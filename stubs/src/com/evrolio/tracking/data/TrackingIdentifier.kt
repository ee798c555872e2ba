// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the identifier the tracking API assigns to this device, with all ids it returned.
package com.evrolio.tracking.data

data class TrackingIdentifier(
    val artemisId: String,
    val ids: Map<String, String>
)
