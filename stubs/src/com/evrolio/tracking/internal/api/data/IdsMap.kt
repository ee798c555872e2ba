// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the ids the tracking API returns, by name ("artemis", ...).
package com.evrolio.tracking.internal.api.data

internal class IdsMap(val ids: Map<String, String>)
