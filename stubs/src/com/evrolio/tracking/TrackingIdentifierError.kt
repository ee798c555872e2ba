// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// why the tracking identifier could not be retrieved.
package com.evrolio.tracking

sealed class TrackingIdentifierError {
    object NoApiHost : TrackingIdentifierError() {
        override fun toString() = "NoApiHost"
    }

    data class InvalidResponse(val httpCode: Int) : TrackingIdentifierError()

    data class Network(val cause: Exception) : TrackingIdentifierError()
}
