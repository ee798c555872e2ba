/*
 * Defines the storage contract the paywall uses to keep conversion state, fake-user credentials,
 * product and subscription data, device-limit status and the last known composer and billing
 * results. Values mostly come in save/read/delete or set/get groups, where a nullable read means
 * nothing is stored. MemoryPreferences implements it with shared static fields, and extension
 * functions add single-key lookups over the two map readers.
 */
package pl.lordator.android.lib.paywall.preferences

import pl.lordator.android.lib.paywall.composer.data.ComposerRequestParams
import pl.lordator.android.lib.paywall.composer.data.ComposerResult
import pl.lordator.android.lib.paywall.devicelimit.data.DeviceLimitData
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult

interface PaywallPreferences {

    // region Conversion piano
    fun haveSavedCreatedUserId(userId: String): Boolean
    /**
     * Pairs with haveSavedCreatedUserId; MemoryPreferences keeps these ids in a set, so saving the
     * same id twice leaves one entry.
     */
    fun saveCreatedUserId(userId: String)

    /**
     * Save unsuccessful conversion.
     */
    fun saveConversionError()
    /**
     * Reads false when no error was saved or after deleteConversionError, since MemoryPreferences
     * maps its unset flag to false.
     */
    fun hasConversionError(): Boolean
    fun deleteConversionError()
    fun saveConvertedUserEmail(email: String)
    fun readConvertedUserEmail(): String?
    fun deleteConvertedUserEmail()
    fun saveConvertedUserUid(uid: String)
    fun readConvertedUserUid(): String?
    fun deleteConvertedUserUid()
    // endregion

    fun saveFakeUserEmail(email: String)
    fun readFakeUserEmail(): String?
    fun deleteFakeUserEmail()
    fun saveFakeUserUid(uid: String)
    fun readFakeUserUid(): String?
    fun deleteFakeUserUid()

    /**
     * Nullable in the contract, yet MemoryPreferences returns an empty list before
     * setSubscriptionStatusList is first called.
     */
    fun getSubscriptionStatusList(): List<SubscriptionStatus>?
    fun setTerms(terms: List<Term>)
    fun getTerms(): List<Term>?
    fun setProductPlans(productId: String, plans: Map<String, String>)
    fun readProductPlans(productId: String): Map<String, String>?
    fun saveBillingFlowProductPlan(productPlan: Pair<String, String>?)
    fun readBillingFlowProductPlan(): Pair<String, String>?
    fun setProductsNames(productsNames: List<String>)
    fun readProductsNames(): List<String>
    fun setProductsPrices(prices: Map<String, String>)
    /**
     * Unlike most readers this returns a non-null String; MemoryPreferences gives an empty string
     * for a name with no price.
     */
    fun readProductPrice(productName: String): String
    fun readProductsPrices(): Map<String, String>
    fun setProductsToResourcesMap(map: Map<String, List<String>>)
    fun readProductsToResourcesMap(): Map<String, List<String>>
    fun setFunctionalityProductsIdMap(map: Map<String, List<String>>)
    fun readFunctionalityProductsIdMap(): Map<String, List<String>>
    fun setSubscriptionStatusList(subscriptionStatus: List<SubscriptionStatus>)
    fun setHasPreviouslySubscribedInApp(hasSubscription: Boolean)
    /**
     * Nullable so that a value never set can be told apart from an explicit false.
     */
    fun getHasPreviouslySubscribedInApp(): Boolean?

    // region conversion
    fun readConversionSubscriptionResult(userId: String, sku: String?): SubscriptionResult?
    fun saveSubscriptionResult(userId: String, subscriptionResult: SubscriptionResult)
    // endregion

    // region Device limit
    fun readDeviceLimit(): DeviceLimitData?
    fun setDeviceLimitStatus(status: DeviceLimitData?)
    // end region

    // region Composer
    fun saveLastKnownComposerRequestParams(composerRequest: ComposerRequestParams?)
    /**
     * The last-known getters in this region return whatever was saved last, including null when
     * null was saved.
     */
    fun getLastKnownComposerRequestParams(): ComposerRequestParams?

    fun saveLastKnownShowTemplateEvent(showTemplate: ComposerResult.ShowTemplate?)
    fun getLastKnownShowTemplateEvent(): ComposerResult.ShowTemplate?

    fun saveLastKnownPlaySubscriptionResult(subscriptionResult: SubscriptionResult?)
    fun getLastKnownPlaySubscriptionResult(): SubscriptionResult?

    fun saveLastKnownTargetPromotionCampaignCode(targetPromotionCampaignCode: String?)

    fun getLastKnownTargetPromotionCampaignCode(): String?
    // endregion

    fun shouldOpenContentWhenOffline(functionalityId: String?): Boolean
}
