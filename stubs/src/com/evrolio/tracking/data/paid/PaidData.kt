// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the data of paid-content (offer, purchase, metering) events.
package com.evrolio.tracking.data.paid

enum class OfferDisplayMode { MODAL, INLINE }

enum class PaymentMethod { GOOGLE_PLAY, OTHER }

data class SupplierData(
    val applicationId: String,
    val name: String
)

data class OfferData(
    val supplier: SupplierData,
    val displayType: String,
    val promotionType: String?,
    val uiMode: OfferDisplayMode,
    val mobileOfferId: String? = null
)

data class OfferContextData(
    val targetPromotionCampaignCode: String,
    val closurePercentage: Int?
)

data class LikelihoodData(
    val likelihoodToSubscribe: Int?,
    val likelihoodToCancel: Int?
)

data class MetricsData(
    val meterName: String,
    val views: Int,
    val maxViews: Int
)

data class SubscriptionPaymentData(
    val price: Float,
    val introductoryPrice: Float?,
    val trialPeriod: String?,
    val currency: String,
    val paymentMethod: PaymentMethod
)
