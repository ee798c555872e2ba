/*
 * Maps paywall composer request parameters and a shown template onto the tracking library's
 * content, offer-context and offer types. Where inputs are missing or cannot be parsed, it fills
 * in defaults.
 */
package pl.lordator.android.lib.paywall.extensions

import com.evrolio.tracking.data.ContentMetadata
import com.evrolio.tracking.data.paid.OfferContextData
import com.evrolio.tracking.data.paid.OfferData
import com.evrolio.tracking.data.paid.OfferDisplayMode
import com.evrolio.tracking.data.paid.SupplierData

import java.net.URL

import pl.lordator.android.lib.paywall.composer.data.ComposerRequestParams
import pl.lordator.android.lib.paywall.composer.data.ComposerResult
import pl.lordator.android.lib.paywall.composer.data.DisplayMode

private const val DEFAULT_SOURCE_SYSTEM_NAME = "ring_content_space"

internal fun ComposerRequestParams.toContentMetaData(): ContentMetadata? {
    // If url cannot be parsed as a URL, the bare https URL is used instead, so a bad address does
    // not abort the mapping.
    val contentUrl = runCatching { URL(url) }.getOrElse { URL("https://") }
    // Without a publication ID no metadata is built and null is returned. Content counts as behind
    // the paywall when either the soft or the hard flag is set.
    return publicationId?.let {
        ContentMetadata(
                it,
                contentUrl,
                sourceSystemName ?: DEFAULT_SOURCE_SYSTEM_NAME,
                isBehindPaywall = isBehindPaywall || isBehindHardPaywall,
                contentId = id
        )
    }
}

/**
 * A missing campaign code becomes an empty string rather than null.
 */
internal fun ComposerRequestParams.toOfferContextData(
        targetPromotionCampaignCode: String?
) = OfferContextData(
        targetPromotionCampaignCode.orEmpty(),
        closurePercentage
)

/**
 * The modal display mode maps to the modal tracking mode, and every other DisplayMode value is
 * reported as inline.
 */
internal fun ComposerResult.ShowTemplate.toOfferData(
        supplierData: SupplierData,
        mobileOfferId: String? = null
) = OfferData(
        supplierData,
        templateId,
        templateVariantId,
        if (displayMode == DisplayMode.MODAL) OfferDisplayMode.MODAL else OfferDisplayMode.INLINE,
        mobileOfferId
)
