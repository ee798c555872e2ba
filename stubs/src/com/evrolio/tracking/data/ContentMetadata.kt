// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the content an event is about.
package com.evrolio.tracking.data

import java.net.URL

data class ContentMetadata(
    val publicationId: String,
    val publicationUrl: URL,
    val sourceSystemName: String,
    val isBehindPaywall: Boolean = false,
    val contentId: String? = null
)
