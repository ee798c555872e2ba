/*
 * Reads five optional query parameters from a URL once, at construction. It removes every double
 * quote from each value and logs three of them. A null URL leaves all five properties null without
 * parsing. isValid is true only when both productId and termId are present and non-empty.
 */
package pl.lordator.android.lib.paywall.piano

import android.net.Uri
import com.evrolio.logger.RingLogger
import pl.lordator.android.lib.paywall.logCategory

class PianoUri(url: String?) {

    companion object {
        private const val PRODUCT_ID = "productId"
        private const val TERM_ID = "termId"
        private const val TEMPLATE_ID = "templateId"
        private const val TRACKING_ID = "trackingId"
        private const val TERM_NAME = "termName"
    }

    val productId: String?
    val termId: String?
    val templateId: String?
    val trackingId: String?
    val termName: String?

    init {
        if (url == null) {
            productId = null
            termId = null
            templateId = null
            trackingId = null
            termName = null
        } else {
            // A parameter missing from the query stays null rather than becoming an empty string.
            val uri = Uri.parse(url)
            productId = uri.getQueryParameter(PRODUCT_ID).parse()
            termId = uri.getQueryParameter(TERM_ID).parse()
            templateId = uri.getQueryParameter(TEMPLATE_ID).parse()
            trackingId = uri.getQueryParameter(TRACKING_ID).parse()
            termName = uri.getQueryParameter(TERM_NAME).parse()
            RingLogger.info(
                "PianoUri productId: $productId, termId: $termId, templateId: $templateId",
                logCategory
            )
        }
    }

    /**
     * Strips quotes anywhere in the value, not only at its ends, so a value wrapped in double
     * quotes keeps just its inner text.
     */
    private fun String?.parse() = this?.replace("\"", "")

    fun isValid() = productId.isNullOrEmpty().not() && termId.isNullOrEmpty().not()
}
