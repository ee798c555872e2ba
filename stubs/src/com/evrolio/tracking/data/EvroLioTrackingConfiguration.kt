// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the settings the app passes to EvroLioTracking.initialize (the TRACKING_* settings).
package com.evrolio.tracking.data

data class EvroLioTrackingConfiguration(
    val tenantId: String,
    val apiKey: String,
    val appRootPath: String,
    val defaultStructurePath: List<String>,
    val adsArea: String
)
