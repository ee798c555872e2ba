/*
 * Describes the content that one composer request is about. Every field has a default, so
 * ComposerRequestParams() is valid, as the user-creation request uses it. An empty id makes the
 * category serve as the content id.
 */
package pl.lordator.android.lib.paywall.composer.data

import java.util.Date

data class ComposerRequestParams(
    val id: String = "",
    val publicationId: String? = null,
    val url: String? = null,
    val category: String? = null,
    val dateCreation: Date? = null,
    val authors: List<String> = arrayListOf(),
    val tags: List<String> = arrayListOf(),
    val geoCode: String? = null,
    val customVariables: Map<String, String>? = null,
    val isBehindPaywall: Boolean = false,
    val isBehindHardPaywall: Boolean = false,
    val closurePercentage: Int? = null,
    val targetPromotionCampaignCode: String? = null,
    val sourceSystemName: String? = null
)
