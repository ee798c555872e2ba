/*
 * Implements PaywallPreferences purely in memory, with nothing written to disk. All state lives in
 * the companion object, so every instance shares it and it lasts only as long as the process.
 * Product names, prices and maps pass through a logging helper on reads and writes. The offline
 * check always reports false. The delete methods reset their fields to null.
 */
package pl.lordator.android.lib.paywall.preferences

import android.util.Log
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.subscription.SubscriptionResult

open class MemoryPreferences : PaywallPreferences {

    /**
     * The key puts sku before userId, so sku monthly and user 42 give monthly42. A null sku gives
     * null42.
     */
    private fun createId(userId: String, sku: String?) = "$sku$userId"

    override fun deleteConversionError() {
        conversionError = null
    }
    override fun deleteConvertedUserEmail() {
        convertedUserEmail = null
    }
    override fun deleteConvertedUserUid() {
        convertedUserUid = null
    }
    override fun deleteFakeUserEmail() {
        fakeUserEmail = null
    }
    override fun deleteFakeUserUid() {
        fakeUserUid = null
    }
    override fun getSubscriptionStatusList(): List<SubscriptionStatus> =
        statusArray.log("getSubscriptionStatusList")
    /**
     * An unset flag, which is null, reads as false.
     */
    override fun hasConversionError() =
        conversionError ?: false
    /**
     * Returns false for every identifier, including null.
     */
    override fun isOfflineAndSubscriptionIsActiveForFunctionality(
        appFunctionalityIdentifier: String?
    ) = false
    override fun readConvertedUserEmail() = convertedUserEmail
    override fun readConvertedUserUid() = convertedUserUid
    override fun readFakeUserEmail() = fakeUserEmail
    override fun readFakeUserUid() = fakeUserUid
    override fun readFunctionalityProductsIdMap() =
        functionalityProductsIdMap.log("readFunctionalityProductsIdMap")
    override fun readProductsPrices() =
        productPrices.log("readProductsPrices")
    /**
     * A product name with no price yields an empty string rather than null.
     */
    override fun readProductPrice(productName: String) =
        productPrices[productName].orEmpty().log("readProductPrice")
    override fun readProductsNames() =
        namesList.log("readProductsNames")
    override fun readProductsToResourcesMap() =
        productsToResourcesMap.log("readProductsToResourcesMap")
    /**
     * Returns null when no result was saved for this user and sku pair.
     */
    override fun readSubscriptionResult(userId: String, sku: String?) =
        memorySubscriptionResult[createId(userId, sku)]
    override fun saveConversionError() {
        conversionError = true
    }
    override fun saveConvertedUserEmail(email: String) {
        MemoryPreferences.convertedUserEmail = email
    }
    override fun saveConvertedUserUid(uid: String) {
        MemoryPreferences.convertedUserUid = uid
    }
    override fun saveFakeUserEmail(email: String) {
        MemoryPreferences.fakeUserEmail = email
    }
    override fun saveFakeUserUid(uid: String) {
        MemoryPreferences.fakeUserUid = uid
    }
    override fun saveSubscriptionResult(
        userId: String,
        subscriptionResult: SubscriptionResult
    ) {
        memorySubscriptionResult[createId(userId, subscriptionResult.sku)] = subscriptionResult
    }
    /**
     * This replaces the stored reference, while names and prices are refilled in place.
     */
    override fun setFunctionalityProductsIdMap(
        map: Map<String, List<String>>
    ) {
        MemoryPreferences.functionalityProductsIdMap =
            map.log("setFunctionalityProductsIdMap")
    }
    /**
     * Clearing and refilling the shared list in place means any code holding namesList sees the
     * new contents.
     */
    override fun setProductsNames(productsNames: List<String>) {
        namesList.clear()
        namesList.addAll(productsNames.log("setProductsNames"))
    }
    override fun setProductsPrices(map: Map<String, String>) {
        productPrices.clear()
        productPrices.putAll(map.log("setProductsPrices"))
    }
    override fun setProductsToResourcesMap(map: Map<String, List<String>>) {
        MemoryPreferences.productsToResourcesMap =
            map.log("setProductsToResourcesMap")
    }
    override fun setSubscriptionStatusList(subscriptionStatus: List<SubscriptionStatus>) {
        statusArray = subscriptionStatus
    }
    companion object {
        const val TAG = "paywall preferences"

        /**
         * Logs the name and the receiver's toString at debug level, then returns the receiver
         * unchanged. This lets it wrap return values and arguments inline.
         */
        private fun <T> T.log(name: String) = apply {
            Log.d(TAG, "$name $this")
        }

        private var convertedUserEmail: String? = null
        private var fakeUserEmail: String? = null
        private var conversionError: Boolean? = null
        private var convertedUserUid: String? = null
        private var fakeUserUid: String? = null
        /**
         * These are public and mutable, so code outside the class can change them directly,
         * bypassing the setters and their logging.
         */
        val namesList = mutableListOf<String>()
        val productPrices = mutableMapOf<String, String>()
        var productsToResourcesMap: Map<String, List<String>> = mutableMapOf()
        var functionalityProductsIdMap: Map<String, List<String>> = mutableMapOf()
        var statusArray: List<SubscriptionStatus> = mutableListOf()
        /**
         * Keyed by createId, so a later save for the same user and sku overwrites the earlier
         * result.
         */
        private var memorySubscriptionResult = mutableMapOf<String, SubscriptionResult>()
    }
}
