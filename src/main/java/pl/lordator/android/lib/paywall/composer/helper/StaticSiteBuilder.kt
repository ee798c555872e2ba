/*
 * Builds the URL to open for a paywall template. When the context variables carry a non-blank
 * static-site URL, that URL becomes the base and gets an os parameter, optional normalized lpTags
 * and the original template URL as offerUrl. Otherwise, or if building fails, templateUrl is
 * returned unchanged. The private builder extensions are chained inside build and read this
 * instance's templateUrl.
 */
package pl.lordator.android.lib.paywall.composer.helper

import android.net.Uri
import com.evrolio.logger.RingLogger

data class StaticSiteBuilder(
    val contextVariables: Map<String, Any?> = mutableMapOf(),
    val templateUrl: String,
) {

    fun build(): String {
        // A missing key, a non-String value or a blank string all return templateUrl as is; a
        // usable value is trimmed first.
        val siteUrlOverride = (contextVariables[PIANO_PARAM_STATIC_SITE_URL] as? String)
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: return this.templateUrl

        return try {
            Uri.parse(siteUrlOverride)
                .buildUpon()
                .appendOsParam()
                .appendLpTags(contextVariables[PIANO_PARAM_STATIC_SITE_TAGS] as? String)
                .appendTemplateUrl()
                .build()
                .toString()
        } catch (error: Throwable) {
            // A failure is logged and falls back to templateUrl, so both paths return a string.
            RingLogger.error("Failed to build static site url: $siteUrlOverride, error: ${error.message}")
            this.templateUrl
        }
    }

    private fun Uri.Builder.appendTemplateUrl(): Uri.Builder {
        return this.appendQueryParameter(PARAM_OFFER_URL_KEY, templateUrl)
    }

    private fun Uri.Builder.appendLpTags(siteTags: String?): Uri.Builder {
        // Tags are split on commas, trimmed, emptied entries dropped and rejoined, so " a, ,b "
        // becomes "a,b"; null tags or nothing left adds no lpTags parameter.
        siteTags?.split(PARAM_LP_TAGS_VALUE_SEPARATOR)
            ?.map(String::trim)
            ?.filter(String::isNotEmpty)
            ?.let { normalizedTags ->
                val parsedLpTags = normalizedTags.joinToString(PARAM_LP_TAGS_VALUE_SEPARATOR)
                if (parsedLpTags.isNotEmpty()) {
                    this.appendQueryParameter(PARAM_LP_TAGS_KEY, parsedLpTags)
                }
            }
        return this
    }

    private fun Uri.Builder.appendOsParam(): Uri.Builder =
        this.appendQueryParameter(PARAM_OS_KEY, PARAM_OS_VALUE)

    companion object {
        private const val PIANO_PARAM_STATIC_SITE_URL = "staticSiteURL"
        private const val PIANO_PARAM_STATIC_SITE_TAGS = "staticSiteTags"
        private const val PARAM_OFFER_URL_KEY = "offerUrl"
        private const val PARAM_LP_TAGS_KEY = "lpTags"
        private const val PARAM_LP_TAGS_VALUE_SEPARATOR = ","
        private const val PARAM_OS_KEY = "os"
        private const val PARAM_OS_VALUE = "android"
    }
}
