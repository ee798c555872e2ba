// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the reporting and user functions the app calls on EvroLioTracking.
@file:JvmName("EvroLioTrackingReports")

package com.evrolio.tracking

import com.evrolio.tracking.data.ContentMetadata
import com.evrolio.tracking.data.audio.AudioEvent
import com.evrolio.tracking.data.audio.AudioMetadata
import com.evrolio.tracking.data.audio.AudioState
import com.evrolio.tracking.data.paid.LikelihoodData
import com.evrolio.tracking.data.paid.MetricsData
import com.evrolio.tracking.data.paid.OfferContextData
import com.evrolio.tracking.data.paid.OfferData
import com.evrolio.tracking.data.paid.SubscriptionPaymentData
import com.evrolio.tracking.data.paid.SupplierData

fun EvroLioTracking.reportAudioEvent(event: AudioEvent, metadata: AudioMetadata, state: AudioState) =
    report("audio_event", mapOf("event" to event, "metadata" to metadata, "state" to state))

fun EvroLioTracking.reportShowOfferEvent(
    contentMetadata: ContentMetadata?,
    offerData: OfferData,
    offerContextData: OfferContextData,
    targetPromotionCampaignCode: String?
) = report(
    "paid_show_offer",
    mapOf("content" to contentMetadata, "offer" to offerData, "context" to offerContextData, "tpcc" to targetPromotionCampaignCode)
)

fun EvroLioTracking.reportShowOfferTeaserEvent(
    contentMetadata: ContentMetadata?,
    offerData: OfferData,
    offerContextData: OfferContextData,
    targetPromotionCampaignCode: String?
) = report(
    "paid_show_offer_teaser",
    mapOf("content" to contentMetadata, "offer" to offerData, "context" to offerContextData, "tpcc" to targetPromotionCampaignCode)
)

fun EvroLioTracking.reportPurchaseClickButtonEvent(
    contentMetadata: ContentMetadata?,
    offerData: OfferData,
    offerContextData: OfferContextData,
    termId: String,
    targetPromotionCampaignCode: String?
) = report(
    "paid_purchase_click_button",
    mapOf(
        "content" to contentMetadata, "offer" to offerData, "context" to offerContextData,
        "termId" to termId, "tpcc" to targetPromotionCampaignCode
    )
)

fun EvroLioTracking.reportPurchaseEvent(
    contentMetadata: ContentMetadata?,
    offerData: OfferData,
    offerContextData: OfferContextData,
    subscriptionPaymentData: SubscriptionPaymentData,
    termId: String,
    termConversionId: String,
    targetPromotionCampaignCode: String?,
    temporaryUserId: String?
) = report(
    "paid_purchase",
    mapOf(
        "content" to contentMetadata, "offer" to offerData, "context" to offerContextData,
        "payment" to subscriptionPaymentData, "termId" to termId, "termConversionId" to termConversionId,
        "tpcc" to targetPromotionCampaignCode, "temporaryUserId" to temporaryUserId
    )
)

fun EvroLioTracking.reportLikelihoodScoringEvent(
    contentMetadata: ContentMetadata?,
    supplierData: SupplierData,
    likelihoodData: LikelihoodData
) = report("paid_likelihood_scoring", mapOf("content" to contentMetadata, "supplier" to supplierData, "likelihood" to likelihoodData))

fun EvroLioTracking.reportShowMetricLimitEvent(
    contentMetadata: ContentMetadata,
    supplierData: SupplierData,
    metricsData: MetricsData
) = report("paid_show_metric_limit", mapOf("content" to contentMetadata, "supplier" to supplierData, "metrics" to metricsData))

fun EvroLioTracking.reportMobileAppTemporaryUserIdReplacedEvent(
    temporaryUserId: String?,
    realUserId: String?,
    temporaryUserTermConversionId: String?,
    realUserTermConversionId: String?
) = report(
    "paid_mobile_app_temporary_user_id_replaced",
    mapOf(
        "temporaryUserId" to temporaryUserId, "realUserId" to realUserId,
        "temporaryUserTermConversionId" to temporaryUserTermConversionId,
        "realUserTermConversionId" to realUserTermConversionId
    )
)

fun EvroLioTracking.updateUserData(userId: String, email: String) =
    updateUser(mapOf("userId" to userId, "email" to email, "loggedIn" to true), identify = true)

fun EvroLioTracking.logout() = clearUser()

fun EvroLioTracking.updateActiveSubscriber(isActive: Boolean) =
    updateUser(mapOf("activeSubscriber" to isActive), identify = false)

fun EvroLioTracking.updateSSO(name: String) = updateUser(mapOf("sso" to name), identify = false)
