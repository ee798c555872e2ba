/*
 * Input describing one piece of content for a composer call; only id, resetExperienceStep and
 * appFunctionalityIdentifier are required, the rest default to null.
 */
package pl.lordator.android.lib.paywall.composer

import java.util.Date

data class ComposerRequest(
    val id: String,
    val url: String? = null,
    val category: String? = null,
    val dateCreation: Date? = null,
    val authors: List<String>? = null,
    val tags: List<String>? = null,
    val geoCode: String? = null,
    val customVariables: Map<String, String>? = null,
    val resetExperienceStep: Boolean,
    val appFunctionalityIdentifier: String
)
