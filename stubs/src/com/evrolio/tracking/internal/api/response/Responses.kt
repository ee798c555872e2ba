// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the response bodies of the tracking API.
package com.evrolio.tracking.internal.api.response

import com.evrolio.tracking.internal.api.data.IdsMap

internal data class ArtemisIdResponse(val ids: IdsMap?)

internal data class IdentifyResponse(val ids: IdsMap?)

internal data class EventResponse(val accepted: Int?)
