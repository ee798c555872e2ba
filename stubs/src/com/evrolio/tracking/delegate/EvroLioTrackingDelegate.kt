// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the callbacks that report the tracking identifier.
package com.evrolio.tracking.delegate

import com.evrolio.tracking.EvroLioTracking
import com.evrolio.tracking.TrackingIdentifierError
import com.evrolio.tracking.data.TrackingIdentifier

interface EvroLioTrackingDelegate {
    fun evroLioTrackingDidAssignTrackingIdentifier(evroLioTracking: EvroLioTracking, identifier: TrackingIdentifier)

    fun evroLioTrackingDidFailToRetrieveTrackingIdentifier(evroLioTracking: EvroLioTracking, error: TrackingIdentifierError)
}
