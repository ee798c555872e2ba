/*
 * Implements PaywallPreferences entirely in process memory, keeping every value in
 * companion-object fields, so all instances share one store and nothing outlives the process. Most
 * setters replace a field and getters return it unchanged; names and prices are instead cleared
 * and refilled in place. Several reads and writes go through a log helper that records the value
 * at debug level. Terms are never stored, and offline content is never allowed; the class is open,
 * so subclasses may override these members.
 */
package pl.lordator.android.lib.paywall.preferences.internal

import com.evrolio.logger.RingLogger

import pl.lordator.android.lib.paywall.composer.data.ComposerRequestParams
import pl.lordator.android.lib.paywall.composer.data.ComposerResult
import pl.lordator.android.lib.paywall.devicelimit.data.DeviceLimitData
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult

internal open class MemoryPreferences : PaywallPreferences {

    /**
     * Builds the memorySubscriptionResult key from the sku followed by the userId, with no
     * separator: sku "monthly" and user "42" give "monthly42", and a null sku gives "null42".
     */
    private fun createId(userId: String, sku: String?): String = "$sku$userId"

    override fun saveCreatedUserId(userId: String) {
        savedUserIds.add(userId)
    }

    override fun deleteConversionError() {
        conversionError = null
    }

    override fun deleteConvertedUserEmail() {
        convertedUserEmail = null
    }

    override fun deleteConvertedUserUid() {
        convertedUserUid = null
    }

    override fun saveFakeUserEmail(email: String) {
        fakeUserEmail = email
    }

    override fun readFakeUserEmail(): String? {
        return fakeUserEmail
    }

    override fun deleteFakeUserEmail() {
        fakeUserEmail = null
    }

    override fun saveFakeUserUid(uid: String) {
        fakeUserUid = uid
    }

    override fun readFakeUserUid(): String? {
        return fakeUserUid
    }

    override fun deleteFakeUserUid() {
        fakeUserUid = null
    }

    /**
     * Set membership, so this is true for any id passed to saveCreatedUserId earlier in this
     * process, whichever instance received it.
     */
    override fun haveSavedCreatedUserId(userId: String): Boolean = savedUserIds.contains(userId)

    override fun saveConversionError() {
        conversionError = true
    }

    /**
     * An unset flag reads as false, the same as after deleteConversionError.
     */
    override fun hasConversionError(): Boolean = conversionError ?: false

    override fun saveConvertedUserEmail(email: String) {
        convertedUserEmail = email
    }

    override fun readConvertedUserEmail(): String? = convertedUserEmail

    override fun saveConvertedUserUid(uid: String) {
        convertedUserUid = uid
    }

    override fun readConvertedUserUid(): String? = convertedUserUid

    override fun readDeviceLimit(): DeviceLimitData? = deviceLimitDataStatus
    override fun setDeviceLimitStatus(status: DeviceLimitData?) {
        deviceLimitDataStatus = status
    }

    /**
     * Returns an empty list, not null, until setSubscriptionStatusList is called.
     */
    override fun getSubscriptionStatusList(): List<SubscriptionStatus>? =
        statusArray.log("getSubscriptionStatusList")

    override fun setTerms(terms: List<Term>) {
        // base implementation empty
    }

    /**
     * Always null here, because setTerms above stores nothing.
     */
    override fun getTerms(): List<Term>? = null

    /**
     * Replaces the whole plan map for productId; other products keep their plans.
     */
    override fun setProductPlans(productId: String, plans: Map<String, String>) {
        productPlans[productId] = plans
    }

    override fun readProductPlans(productId: String): Map<String, String>? = productPlans[productId]

    override fun saveBillingFlowProductPlan(productPlan: Pair<String, String>?) {
        // Clearing first keeps at most one entry in the map, and a null argument simply leaves it
        // empty.
        buyProductPlan.clear()
        if (productPlan != null) buyProductPlan[productPlan.first] = productPlan.second
    }

    override fun readBillingFlowProductPlan(): Pair<String, String>? {
        return if (buyProductPlan.isNotEmpty()) {
            // The map holds at most one entry, so first() is the one pair saved last.
            buyProductPlan.entries.first().run { key to value }
        } else null
    }

    override fun setProductsNames(productsNames: List<String>) {
        // Clear then addAll keeps the same list object, and readProductsNames returns that live
        // list, so earlier holders of it see the new names.
        namesList.clear()
        namesList.addAll(productsNames.log("setProductsNames"))
    }

    override fun readProductsNames(): List<String> = namesList.log("readProductsNames")

    override fun setProductsPrices(prices: Map<String, String>) {
        productPrices.clear()
        productPrices.putAll(prices.log("setProductsPrices"))
    }

    override fun readProductPrice(productName: String): String {
        // An unknown name yields "" rather than null; for example, reading "yearly" before any
        // setProductsPrices call returns an empty string.
        return (productPrices[productName] ?: "").log("readProductPrice")
    }

    override fun readProductsPrices(): Map<String, String> = productPrices.log("readProductsPrices")

    override fun setProductsToResourcesMap(map: Map<String, List<String>>) {
        // Unlike names and prices, this keeps the caller's map reference itself, so later changes
        // to a mutable map passed in show up in reads.
        productsToResourcesMap = map.log("setProductsToResourcesMap")
    }

    override fun setFunctionalityProductsIdMap(map: Map<String, List<String>>) {
        functionalityProductsIdMap = map.log("setFunctionalityProductsIdMap")
    }

    override fun readProductsToResourcesMap(): Map<String, List<String>> =
        productsToResourcesMap.log("readProductsToResourcesMap")

    override fun readFunctionalityProductsIdMap(): Map<String, List<String>> =
        functionalityProductsIdMap.log("readFunctionalityProductsIdMap")

    override fun setSubscriptionStatusList(subscriptionStatus: List<SubscriptionStatus>) {
        statusArray = subscriptionStatus
    }

    override fun setHasPreviouslySubscribedInApp(hasSubscription: Boolean) {
        hasPreviouslySubscribedInApp = hasSubscription
    }

    override fun getHasPreviouslySubscribedInApp(): Boolean? {
        return hasPreviouslySubscribedInApp
    }

    override fun readConversionSubscriptionResult(userId: String, sku: String?): SubscriptionResult? {
        // Hits only when the sku here matches the subscriptionResult.sku used in
        // saveSubscriptionResult, because both build the key with createId.
        return memorySubscriptionResult[createId(userId, sku)]
    }

    override fun saveSubscriptionResult(userId: String, subscriptionResult: SubscriptionResult) {
        // A second result for the same user and sku overwrites the first.
        memorySubscriptionResult[createId(userId, subscriptionResult.sku)] = subscriptionResult
    }

    override fun saveLastKnownComposerRequestParams(composerRequest: ComposerRequestParams?) {
        memoryLastComposerRequestParams = composerRequest
    }

    override fun getLastKnownComposerRequestParams(): ComposerRequestParams? {
        return memoryLastComposerRequestParams
    }

    override fun saveLastKnownShowTemplateEvent(showTemplate: ComposerResult.ShowTemplate?) {
        memoryLastShowTemplate = showTemplate
    }

    override fun getLastKnownShowTemplateEvent(): ComposerResult.ShowTemplate? {
        return memoryLastShowTemplate
    }

    override fun saveLastKnownPlaySubscriptionResult(subscriptionResult: SubscriptionResult?) {
        memoryLastKnownPlaySubscriptionResult = subscriptionResult
    }

    override fun getLastKnownPlaySubscriptionResult(): SubscriptionResult? {
        return memoryLastKnownPlaySubscriptionResult
    }

    override fun saveLastKnownTargetPromotionCampaignCode(code: String?) {
        targetPromotionCampaignCode = code
    }

    override fun getLastKnownTargetPromotionCampaignCode(): String? {
        return targetPromotionCampaignCode
    }

    /**
     * The memory store never allows opening content offline, whatever the functionalityId.
     */
    override fun shouldOpenContentWhenOffline(functionalityId: String?): Boolean {
        return false
    }

    /**
     * These fields are static, so creating a new instance does not reset anything; values stay
     * until they are overwritten or the process ends.
     */
    companion object {

        internal const val TAG = "paywall preferences"

        private var memoryLastShowTemplate: ComposerResult.ShowTemplate? = null
        private var memoryLastComposerRequestParams: ComposerRequestParams? = null
        private var memoryLastKnownPlaySubscriptionResult: SubscriptionResult? = null
        private var hasPreviouslySubscribedInApp: Boolean? = null

        private var conversionError: Boolean? = null
        private var convertedUserEmail: String? = null
        private var convertedUserUid: String? = null

        private var fakeUserEmail: String? = null
        private var fakeUserUid: String? = null

        private var targetPromotionCampaignCode: String? = null

        /**
         * Public fields like this can be assigned directly from elsewhere in the module, skipping
         * the setters and their logging.
         */
        var deviceLimitDataStatus: DeviceLimitData? = null

        val namesList = mutableListOf<String>()

        val productPrices: MutableMap<String, String> = mutableMapOf()

        val productPlans = mutableMapOf<String, Map<String, String>>()

        val buyProductPlan = mutableMapOf<String, String>()

        /**
         * Typed as a read-only Map, but the setter swaps the reference instead of mutating it, so
         * each read returns whatever map was stored last.
         */
        var productsToResourcesMap: Map<String, List<String>> = mutableMapOf()

        var functionalityProductsIdMap: Map<String, List<String>> = mutableMapOf()

        private var memorySubscriptionResult: MutableMap<String, SubscriptionResult> = mutableMapOf()

        /**
         * Starts as an empty list, which is why getSubscriptionStatusList never returns null from
         * this class.
         */
        var statusArray: List<SubscriptionStatus> = mutableListOf()

        var savedUserIds = mutableSetOf<String>()

        /**
         * Logs the receiver's string form at debug level and returns the receiver unchanged, so it
         * can wrap an expression inline; whole lists and maps are logged in full.
         */
        private fun <T : Any?> T.log(name: String): T {
            RingLogger.debug("Memory preferences change. Name: $name value:$this", logCategory)
            return this
        }
    }
}
