/*
 * Turns paywall events into reports sent through EvroLioTracking. sendPaidEvent is the only public
 * entry point: it checks a configuration flag, then hands each PaidEvent kind to a private sender.
 * The senders read state saved in PaywallPreferences, such as the last composer request
 * parameters, the last shown template, campaign codes, product prices and subscription statuses.
 * Every sender except the user-ID replacement one sends nothing when no request parameters are
 * saved. Showing a template writes that template and its campaign code back to preferences, and
 * later click and purchase reports read them from there.
 */
package pl.lordator.android.lib.paywall.analytics

import com.evrolio.logger.RingLogger
import com.evrolio.tracking.EvroLioTracking
import com.evrolio.tracking.data.paid.LikelihoodData
import com.evrolio.tracking.data.paid.MetricsData
import com.evrolio.tracking.data.paid.PaymentMethod
import com.evrolio.tracking.data.paid.SubscriptionPaymentData
import com.evrolio.tracking.data.paid.SupplierData
import com.evrolio.tracking.data.paid.OfferData
import com.evrolio.tracking.reportLikelihoodScoringEvent
import com.evrolio.tracking.reportMobileAppTemporaryUserIdReplacedEvent
import com.evrolio.tracking.reportPurchaseClickButtonEvent
import com.evrolio.tracking.reportPurchaseEvent
import com.evrolio.tracking.reportShowMetricLimitEvent
import com.evrolio.tracking.reportShowOfferEvent
import com.evrolio.tracking.reportShowOfferTeaserEvent

import io.piano.android.composer.model.events.Meter

import javax.inject.Inject

import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.composer.data.ComposerResult
import pl.lordator.android.lib.paywall.extensions.toContentMetaData
import pl.lordator.android.lib.paywall.extensions.toOfferContextData
import pl.lordator.android.lib.paywall.extensions.toOfferData
import pl.lordator.android.lib.paywall.piano.PianoUri
import pl.lordator.android.lib.paywall.piano.model.Conversion
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult
import pl.lordator.android.lib.paywall.user.data.User

/**
 * Supplier name placed in the SupplierData that is attached to the reports.
 */
private const val PAYWALL_SUPPLIER = "piano"

internal class PaidEventAnalytics @Inject constructor(
  private val pianoConfiguration: PaywallConfiguration,
  private val paywallPreferences: PaywallPreferences
) {

  /**
   * Set from outside this class; only the purchase report reads it, and it falls back to an empty
   * string while this is null.
   */
  var currency: String? = null

  /**
   * Built once from the configured application id, then shared by every report that needs supplier
   * data.
   */
  private val supplierData = SupplierData(
    pianoConfiguration.applicationId,
    PAYWALL_SUPPLIER
  )

  /**
   * Saves the template before reporting, so later click and purchase events can reuse it. Its
   * "tpcc" context variable is also kept as the last-resort campaign code. The "type" context
   * variable then picks the report: "teaser" goes to the teaser report, while a missing or unknown
   * type is only logged.
   */
  private fun sendShowOfferEvent(showTemplate: ComposerResult.ShowTemplate?) {
    if (showTemplate == null) return
    paywallPreferences.saveLastKnownShowTemplateEvent(showTemplate)
    showTemplate.contextVariables["tpcc"]?.toString()?.let {
      paywallPreferences.saveLastKnownTargetPromotionCampaignCode(it)
    }

    when (showTemplate.contextVariables["type"]?.toString()) {
      TemplateType.OFFER.value -> sendShowOfferEvent(showTemplate.toOfferData(supplierData))
      TemplateType.TEASER.value -> sendShowOfferTeaserEvent(showTemplate.toOfferData(supplierData))
      else -> RingLogger.info("Unknown template type")
    }
  }

  /**
   * Sends nothing unless composer request parameters were saved. The campaign code is looked up
   * twice: once for the context data and once as its own argument.
   */
  private fun sendShowOfferEvent(offerData: OfferData) {
    paywallPreferences.getLastKnownComposerRequestParams()?.also {
      RingLogger.info("sending ShowOfferEvent...")
      EvroLioTracking.reportShowOfferEvent(
        it.toContentMetaData(),
        offerData,
        it.toOfferContextData(getTargetPromotionCampaignCode()),
        getTargetPromotionCampaignCode()
      )
    }
  }

  /**
   * Takes the first segment whose lowercased text contains param and parses the part before the
   * first colon. For example, "12:LTS_high" with "lts" gives 12. A non-numeric prefix throws
   * inside runCatching, so it yields null, the same as when no segment matches.
   */
  private fun getLikelihoodDataByParameter(segments: List<String>, param: String) =
    runCatching {
      segments.firstOrNull { it.lowercase().contains(param) }?.split(":")?.first()?.toInt()
    }.getOrNull()

  /**
   * Splits on whitespace and returns the first token that parses as a float once commas become
   * dots. For example, "19,99 zł" gives 19.99. Null input, or a text with no numeric token, gives
   * null.
   */
  private fun getPriceFromPriceCurrencyText(price: String?): Float? {
    price?.split("\\s+".toRegex())?.forEach {
      it.trim().replace(",", ".").toFloatOrNull()?.let { price ->
        return price
      }
    }
    return null
  }

  /**
   * Sorting by descending isInAppType puts in-app statuses first, so an active in-app status wins
   * over other active ones. With no active entry, or an empty list, the result is INACTIVE.
   */
  private val status: SubscriptionStatus
    get() = paywallPreferences.getSubscriptionStatusList().orEmpty()
      .sortedByDescending { it.isInAppType }
      .firstOrNull { it.isActive() } ?: SubscriptionStatus.INACTIVE

  /**
   * Order of precedence: the code in the request parameters, then "tpcc" in the last saved
   * template, then the separately saved code.
   */
  private fun getTargetPromotionCampaignCode(): String? {
    val requestParams = paywallPreferences.getLastKnownComposerRequestParams()
    val showTemplateResult = paywallPreferences.getLastKnownShowTemplateEvent()

    return requestParams?.targetPromotionCampaignCode
      ?: showTemplateResult?.contextVariables?.get("tpcc")?.toString()
      ?: return paywallPreferences.getLastKnownTargetPromotionCampaignCode()
  }

  /**
   * The term id is read from the request URL. The report goes out only when request parameters, a
   * saved template and a term id all exist.
   */
  private fun sendClickButtonEvent(requestUrl: String?) {
    paywallPreferences.getLastKnownComposerRequestParams()?.also {
      val showTemplate = paywallPreferences.getLastKnownShowTemplateEvent()
      val termId = PianoUri(requestUrl).termId
      if (showTemplate != null && termId != null) {
        RingLogger.info("sending PurchaseClickButtonEvent...")
        EvroLioTracking.reportPurchaseClickButtonEvent(
          it.toContentMetaData(),
          showTemplate.toOfferData(supplierData),
          it.toOfferContextData(getTargetPromotionCampaignCode()),
          termId,
          getTargetPromotionCampaignCode()
        )
      }
    }
  }

  /**
   * One score on its own is enough to report; the report is skipped only when both are missing.
   */
  private fun sendLikelihoodScoringEvent(segments: List<String>) {
    val lts = getLikelihoodDataByParameter(segments, "lts")
    val ltc = getLikelihoodDataByParameter(segments, "ltc")
    if (ltc == null && lts == null) {
      RingLogger.info("could not send LikelihoodScoringEvent - ltc and lts are null")
      return
    }
    paywallPreferences.getLastKnownComposerRequestParams()?.also {
      RingLogger.info("sending LikelihoodScoringEvent...")
      EvroLioTracking.reportLikelihoodScoringEvent(
        it.toContentMetaData(),
        supplierData,
        LikelihoodData(lts, ltc)
      )
    }
  }

  private fun sendPurchaseEvent(newSubscription: SubscriptionResult, conversion: Conversion?) {
    val requestParams = paywallPreferences.getLastKnownComposerRequestParams()
    val showTemplateResult = paywallPreferences.getLastKnownShowTemplateEvent()
    val sku = newSubscription.sku
    val productPlan = paywallPreferences.readBillingFlowProductPlan()

    // Keep only the prices of the chosen product (and plan), keyed without that prefix
    val conversionPr = mutableMapOf<String, String?>()
    // productPlan pairs a product with an optional plan. With plan ("sub", "monthly"), the key
    // "sub_monthly_x_price" is stored as "x_price"; with no plan, "sub_x_price" becomes "x_price".
    // With no saved product plan the map stays empty, so every price field below ends up null.
    paywallPreferences.readProductsPrices().forEach { (t, v) ->
      productPlan?.also { skuProductPlan ->
        if (skuProductPlan.second.isNullOrEmpty()) {
          if (t.startsWith("${skuProductPlan.first}_")) {
            conversionPr[t.replace("${skuProductPlan.first}_", "")] = v
          }
        } else {
          if (t.startsWith("${skuProductPlan.first}_${skuProductPlan.second}_")) {
            conversionPr[t.replace("${skuProductPlan.first}_${skuProductPlan.second}_", "")] = v
          }
        }
      }
    }

    val subscriptionStatus = status
    // If request parameters, the saved template or the SKU is missing, nothing is reported.
    if (requestParams != null && showTemplateResult != null && sku != null) {
      val price = getPriceFromPriceCurrencyText(conversionPr["${sku}_price"])
      val priceIntroOffer = getPriceFromPriceCurrencyText(conversionPr["${sku}_introductory_price"])
      val freeTrialOfferPeriod =
        conversionPr["${sku}_introductory_period_cycles"]?.trim()?.toIntOrNull()
      val trialPeriod = conversionPr["${sku}_introductory_period_time"]?.trim()?.toIntOrNull()
      val trialPeriodType = conversionPr["${sku}_introductory_period_type"]?.uppercase()
      // Multiplies cycles by period time and appends the raw, non-uppercased type. For example,
      // cycles "2", time "7" and type "day" give "14day". The uppercased copy only serves the
      // emptiness check.
      val trialPeriodString =
        if (freeTrialOfferPeriod != null && trialPeriod != null && !trialPeriodType.isNullOrEmpty()) {
          "" + (freeTrialOfferPeriod * trialPeriod) + conversionPr["${sku}_introductory_period_type"]
        } else {
          null
        }
      // A price that is missing or unparseable is reported as 0.0.
      val price2 = price ?: 0.0f
      val currencyCode = currency ?: ""
      // Follows the status chosen by the status property, so the INACTIVE fallback also decides
      // this value when nothing is active.
      val paymentMethod =
        if (subscriptionStatus.isInAppType) PaymentMethod.GOOGLE_PLAY else PaymentMethod.OTHER
      val subscriptionPaymentData = SubscriptionPaymentData(
        price2,
        priceIntroOffer,
        trialPeriodString,
        currencyCode,
        paymentMethod
      )
      RingLogger.info("sending PurchaseEvent...")
      // The plan id of the billing flow, or empty when there is no plan or the plan is null.
      val sourcePlayId = paywallPreferences.readBillingFlowProductPlan()?.second ?: ""
      // When there is no conversion, the term id and the term conversion id are sent as empty
      // strings.
      EvroLioTracking.reportPurchaseEvent(
        requestParams.toContentMetaData(),
        showTemplateResult.toOfferData(supplierData, sourcePlayId),
        requestParams.toOfferContextData(getTargetPromotionCampaignCode()),
        subscriptionPaymentData,
        conversion?.conversion?.term?.termId ?: "",
        conversion?.conversion?.termConversionId ?: "",
        getTargetPromotionCampaignCode(),
        paywallPreferences.readFakeUserUid()
      )
    }
  }

  private fun sendShowMetricLimitEvent(meter: Meter) {
    paywallPreferences.getLastKnownComposerRequestParams()?.also {
      // This return leaves the whole function, so the report is skipped when the request
      // parameters produce no content metadata.
      val metaDataEvent = it.toContentMetaData() ?: return
      val metricsData = MetricsData(meter.meterName, meter.viewsLeft, meter.maxViews)
      RingLogger.info("sending ShowMetricLimitEvent...")
      EvroLioTracking.reportShowMetricLimitEvent(metaDataEvent, supplierData, metricsData)
    }
  }

  /**
   * Same rules as the offer report, with the teaser tracking call.
   */
  private fun sendShowOfferTeaserEvent(offerData: OfferData) {
    paywallPreferences.getLastKnownComposerRequestParams()?.also {
      RingLogger.info("sending ShowOfferTeaserEvent...")
      EvroLioTracking.reportShowOfferTeaserEvent(
        it.toContentMetaData(),
        offerData,
        it.toOfferContextData(getTargetPromotionCampaignCode()),
        getTargetPromotionCampaignCode()
      )
    }
  }

  /**
   * Uses no saved preferences, so it is sent even when no request parameters are stored.
   */
  private fun sendUserIdReplacementEvent(
    fakeUser: User,
    realUser: User,
    fakeUserTermConversionId: String? = null,
    realUserTermConversionId: String? = null
  ) {
    RingLogger.info("sending UserIdReplacementEvent...")
    EvroLioTracking.reportMobileAppTemporaryUserIdReplacedEvent(
      fakeUser.identifier,
      realUser.identifier,
      fakeUserTermConversionId,
      realUserTermConversionId
    )
  }

  /**
   * When shouldReportWithRingTracking is false, no event of any kind is sent; only a log line is
   * written.
   */
  fun sendPaidEvent(event: PaidEvent) {
    if (pianoConfiguration.shouldReportWithRingTracking) {
      when (event) {
        is PaidEvent.ShowOfferEvent -> sendShowOfferEvent(event.showTemplate)
        is PaidEvent.PurchaseEvent -> {
          sendPurchaseEvent(event.newSubscription, event.conversion)
        }
        is PaidEvent.ShowMetricLimitEvent -> sendShowMetricLimitEvent(event.meter)
        is PaidEvent.UserIdReplacementEvent -> {
          sendUserIdReplacementEvent(
            event.fakeUser,
            event.realUser,
            event.fakeUserConversionId,
            event.realUserConversionId
          )
        }
        is PaidEvent.LikelihoodScoringEvent -> {
          sendLikelihoodScoringEvent(event.segments)
        }
        is PaidEvent.ClickButtonEvent -> {
          sendClickButtonEvent(event.requestUrl)
        }
      }
    } else {
      RingLogger.info("Paid event has not been sent because RingTracking is disabled")
    }
  }

  /**
   * The value strings are compared with the template's "type" context variable to choose between
   * the offer and teaser reports.
   */
  enum class TemplateType(val value: String) {
    OFFER("offer"),
    TEASER("teaser")
  }
}
