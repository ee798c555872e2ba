/*
 * Describes one content item by its id, required flags, an identifier string and account data;
 * url, category, creation date, authors, tags, geo code and custom variables are optional and
 * default to null, so callers can pass only the ones they have by name.
 */
package pl.lordator.android.lib.paywall.composer.data

import pl.lordator.android.lib.paywall.AccountRequestData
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
    val appFunctionalityIdentifier: String,
    val accountRequestData: AccountRequestData,
    val isBehindPaywall: Boolean,
    val isBehindHardPaywall: Boolean,
)
