/*
 * Result carrying a template url to display, with the content's category.
 */
package pl.lordator.android.lib.paywall.composer

data class ShowTemplate(val category: String?, val url: String) : ComposerResult()
