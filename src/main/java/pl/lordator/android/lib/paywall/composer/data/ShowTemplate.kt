/*
 * ComposerResult variant with an optional category, a required url and a headers map that, being
 * var, can be replaced after creation.
 */
package pl.lordator.android.lib.paywall.composer.data

data class ShowTemplate(
    val category: String?,
    val url: String,
    var headers: Map<String, String>?,
) : ComposerResult()
