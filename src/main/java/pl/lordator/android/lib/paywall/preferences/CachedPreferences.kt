/*
 * CachedPreferences layers SharedPreferences persistence over the in-memory MemoryPreferences, so
 * cached paywall data survives restarts and can be used while the device is offline. Most setters
 * update memory through super and then write the same value to disk. Getters fall into three
 * groups: some read memory first and then disk, some use the readWhenOffline helper result and
 * fall back to memory, and some read disk only. Subscription status is written to disk only while
 * online, together with a timestamp. That timestamp plus the configured offline validity sets how
 * long persisted subscriptions grant access offline, which shouldOpenContentWhenOffline and
 * getSubscriptionStatusList rely on.
 */
package pl.lordator.android.lib.paywall.preferences

import android.content.Context
import android.content.SharedPreferences
import com.evrolio.logger.RingLogger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import java.util.concurrent.TimeUnit
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.devicelimit.data.DeviceLimitData
import pl.lordator.android.lib.paywall.extensions.isOffline
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.moshi.adapters.SubscriptionTypeAdapter
import pl.lordator.android.lib.paywall.piano.model.SubscriptionMeta
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.piano.model.SubscriptionType
import pl.lordator.android.lib.paywall.piano.model.SubscriptionUser
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.preferences.internal.CachedPreferencesHelper
import pl.lordator.android.lib.paywall.preferences.internal.MemoryPreferences
import pl.lordator.android.lib.paywall.preferences.internal.SubscriptionResultPreferences
import pl.lordator.android.lib.paywall.preferences.internal.read
import pl.lordator.android.lib.paywall.preferences.internal.readWhenOffline
import pl.lordator.android.lib.paywall.preferences.internal.saveWhenNotEmpty
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult
import pl.lordator.android.lib.paywall.toFunctionality

/**
 *  Offline-capable preferences.
 *
 *  It caches user's entitlement and data into `SharedPreferences`.
 */
internal class CachedPreferences(
    private val context: Context,
    private val pianoConfiguration: PaywallConfiguration,
    private val subscriptionResultPreferences: SubscriptionResultPreferences
) : MemoryPreferences() {

    /**
     * Keys of the persisted entries. Renaming any of them means values already stored under the
     * old name are no longer read, and renaming KEY_OFFLINE_PREFERENCES_NAME switches to a
     * different preferences file.
     */
    companion object {
        internal const val KEY_OFFLINE_PREFERENCES_NAME = "CachedPreferences_v1"

        private const val KEY_SUBSCRIPTION_STATUS = "CachedPreferences_offline_status_list_key"

        /**
         * Holds the wall-clock time in milliseconds of the last online status save, and every
         * offline validity calculation starts from it.
         */
        private const val KEY_SUBSCRIPTION_STATUS_TIME =
            "CachedPreferences_offline_status_time_key"

        private const val KEY_PRODUCTS_NAMES = "CachedPreferences_products_names"

        private const val KEY_PRODUCTS_PRICES = "CachedPreferences_products_prices"

        private const val KEY_PRODUCTS_PLANS = "CachedPreferences_products_plans"

        private const val KEY_BILLING_FLOW_PRODUCT_PLAN = "CachedPreferences_billing_flow_product_plan"

        private const val KEY_FUNCTIONALITY_PRODUCTS = "CachedPreferences_functionality_products_id_map"

        private const val KEY_TERMS = "CachedPreferences_terms"

        private const val KEY_PRODUCTS_TO_RESOURCES_MAP = "CachedPreferences_products_to_resources_map"

        private const val KEY_CONVERSION_ERROR = "conversionError"

        private const val KEY_CONVERTED_USER_EMAIL = "convertedUserEmail"

        private const val KEY_CONVERTED_USER_ID = "convertedUserId"

        /**
         * Stored as a string set, so each created user id appears at most once.
         */
        private const val KEY_CREATED_USERS = "pianoCreatedUsers"

        private const val KEY_FAKE_USER_MAIL = "fakeUserMail"

        private const val KEY_FAKE_USER_ID = "fakeUserId"

        private const val KEY_DEVICE_LIMIT_STATUS = "deviceLimitStatus"

        private const val KEY_DEVICE_LIMIT_URL = "deviceLimitUrl"

        private const val KEY_HAS_PREVIOUSLY_SUBSCRIBED = "hasPreviouslySubscribedInApp"
    }

    /**
     * A single private preferences file shared by all keys below; it is internal so other classes
     * in the module can reach the same file.
     */
    internal val preferences: SharedPreferences = context.getSharedPreferences(KEY_OFFLINE_PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * The explicit SubscriptionType and null-safe RFC 3339 Date adapters are added before the
     * reflective Kotlin factory, so Moshi uses them for those types instead of reflection.
     */
    private val moshi = Moshi.Builder()
        .add(SubscriptionType::class.java, SubscriptionTypeAdapter())
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * The element type is the ACTIVE subclass, so every status in the list is written and parsed
     * with the ACTIVE class's adapter.
     */
    private val subscriptionStatusMoshiAdapter: JsonAdapter<List<SubscriptionStatus>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SubscriptionStatus.ACTIVE::class.java))
    private val stringListMoshiAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))
    private val stringMapMoshiAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
    /**
     * The value type is given as raw List without an element type, unlike the String lists above.
     */
    private val stringListMapMoshiAdapter: JsonAdapter<Map<String, List<String>>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, List::class.java))
    private val termsAdapter: JsonAdapter<List<Term>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Term::class.java))

    /**
     * Each helper pairs a name, a preferences key and an adapter, and is passed to read,
     * readWhenOffline and saveWhenNotEmpty, which do the JSON conversion and disk access.
     */
    private val subscriptionStatusHelper: CachedPreferencesHelper<List<SubscriptionStatus>> =
        CachedPreferencesHelper("subscriptionStatus", KEY_SUBSCRIPTION_STATUS, subscriptionStatusMoshiAdapter)
    private val productsNamesHelper: CachedPreferencesHelper<List<String>> =
        CachedPreferencesHelper("productsNames", KEY_PRODUCTS_NAMES, stringListMoshiAdapter)
    private val productsPriceHelper: CachedPreferencesHelper<Map<String, String>> =
        CachedPreferencesHelper("productsPrices", KEY_PRODUCTS_PRICES, stringMapMoshiAdapter)
    private val termsHelper: CachedPreferencesHelper<List<Term>> =
        CachedPreferencesHelper("terms", KEY_TERMS, termsAdapter)
    private val billingFlowProductPlanHelper: CachedPreferencesHelper<Map<String, String>> =
        CachedPreferencesHelper("billingFlowProductPlan", KEY_BILLING_FLOW_PRODUCT_PLAN, stringMapMoshiAdapter)
    private val functionalityProductsIdMapHelper: CachedPreferencesHelper<Map<String, List<String>>> =
        CachedPreferencesHelper("functionalityProductsIdMap", KEY_FUNCTIONALITY_PRODUCTS, stringListMapMoshiAdapter)
    private val productsToResourcesHelper: CachedPreferencesHelper<Map<String, List<String>>> =
        CachedPreferencesHelper("productsToResourcesMap", KEY_PRODUCTS_TO_RESOURCES_MAP, stringListMapMoshiAdapter)

    /**
     * Memory wins when it holds a value; otherwise disk is read with a default of false, so a
     * missing entry gives false rather than null.
     */
    override fun getHasPreviouslySubscribedInApp(): Boolean? =
        super.getHasPreviouslySubscribedInApp()
            ?: preferences.getBoolean(KEY_HAS_PREVIOUSLY_SUBSCRIBED, false)

    override fun setHasPreviouslySubscribedInApp(hasSubscription: Boolean) {
        super.setHasPreviouslySubscribedInApp(hasSubscription)
        preferences.edit().putBoolean(KEY_HAS_PREVIOUSLY_SUBSCRIBED, hasSubscription).apply()
    }

    /**
     * The persisted active list is read and logged on every call, even when the online branch then
     * returns the in-memory list instead.
     */
    override fun getSubscriptionStatusList(): List<SubscriptionStatus> {
            val offlineActiveSubs = getActiveOfflineStatusList()
            return if (isOffline()) {
                getOfflineSubscriptionStatus(offlineActiveSubs)
            } else {
                getOnlineSubscriptionStatus(offlineActiveSubs)
            }
        }

    /**
     * Memory is always updated, but while offline the method returns before writing, so the last
     * online snapshot and its timestamp are never replaced by data seen offline.
     */
    override fun setSubscriptionStatusList(subscriptionStatus: List<SubscriptionStatus>) {
            super.setSubscriptionStatusList(subscriptionStatus)
            if (isOffline()) {
                return
            }

            RingLogger.info("Save status to preferences $subscriptionStatus", logCategory)
            // The status JSON is committed by this edit's apply, and the timestamp goes through a
            // second, separate edit.
            with(preferences.edit()) {
                val subscriptionStatusJson = subscriptionStatusMoshiAdapter.toJson(subscriptionStatus)

                RingLogger.info("Save status json to preference $subscriptionStatusJson", logCategory)
                putString(KEY_SUBSCRIPTION_STATUS, subscriptionStatusJson)
                    .apply()
                // Saving resets the offline window. For example, a save at time T with a validity
                // of 3600 s keeps offline access until T + 3,600,000 ms.
                preferences.edit()
                    .putLong(KEY_SUBSCRIPTION_STATUS_TIME, System.currentTimeMillis())
                    .apply()
            }
        }

    /**
     * Terms come only from disk; this class does not put them into memory.
     */
    override fun getTerms(): List<Term>? = read(termsHelper)

    override fun setTerms(terms: List<Term>) {
        // The list is copied with toList before it goes to the helper, and terms are not passed to
        // super.
        saveWhenNotEmpty(termsHelper, terms.toList())
    }

    override fun deleteConversionError() {
        super.deleteConversionError()
        preferences.edit().remove(KEY_CONVERSION_ERROR).apply()
    }

    override fun deleteConvertedUserEmail() {
        super.deleteConvertedUserEmail()
        preferences.edit().remove(KEY_CONVERTED_USER_EMAIL).apply()
    }

    override fun deleteConvertedUserUid() {
        super.deleteConvertedUserUid()
        preferences.edit().remove(KEY_CONVERTED_USER_ID).apply()
    }

    override fun deleteFakeUserEmail() {
        super.deleteFakeUserEmail()
        preferences.edit().remove(KEY_FAKE_USER_MAIL).apply()
    }

    override fun deleteFakeUserUid() {
        super.deleteFakeUserUid()
        preferences.edit().remove(KEY_FAKE_USER_ID).apply()
    }

    /**
     * True if either memory or disk has the error flag, and saveConversionError sets both.
     */
    override fun hasConversionError(): Boolean = super.hasConversionError() || preferences.getBoolean(KEY_CONVERSION_ERROR, false)

    /**
     * Checks memory first and then the persisted set of created ids, using an empty set as the
     * default when nothing was stored.
     */
    override fun haveSavedCreatedUserId(userId: String): Boolean {
        return super.haveSavedCreatedUserId(userId) || (preferences.getStringSet(KEY_CREATED_USERS, mutableSetOf())?.contains(userId) ?: false)
    }

    /**
     * The stored plan is a one-entry map written by saveBillingFlowProductPlan. For example, the
     * pair ("sku1", "planA") is stored as {"sku1":"planA"} and turned back into the pair from its
     * first entry.
     */
    override fun readBillingFlowProductPlan(): Pair<String, String>? =
        readWhenOffline(billingFlowProductPlanHelper)?.entries?.first()?.toPair() ?: super.readBillingFlowProductPlan()

    /**
     * Memory first, then disk, and a missing key yields an empty string, so this never returns
     * null; the three readers below work the same way.
     */
    override fun readConvertedUserEmail(): String =
        super.readConvertedUserEmail() ?: preferences.getString(KEY_CONVERTED_USER_EMAIL, "").orEmpty()

    override fun readConvertedUserUid(): String =
        super.readConvertedUserUid() ?: preferences.getString(KEY_CONVERTED_USER_ID, "").orEmpty()

    override fun readFakeUserEmail(): String =
        super.readFakeUserEmail() ?: preferences.getString(KEY_FAKE_USER_MAIL, "").orEmpty()

    override fun readFakeUserUid(): String =
        super.readFakeUserUid() ?: preferences.getString(KEY_FAKE_USER_ID, "").orEmpty()

    override fun readFunctionalityProductsIdMap(): Map<String, List<String>> =
        readWhenOffline(functionalityProductsIdMapHelper) ?: super.readFunctionalityProductsIdMap()

    /**
     * The helper name includes the product id (for example "productPlans_gold"), while the
     * preferences key is the same KEY_PRODUCTS_PLANS constant for every product.
     */
    override fun readProductPlans(productId: String): Map<String, String>? {
        val key = "productPlans_$productId"
        val helper = CachedPreferencesHelper(key, KEY_PRODUCTS_PLANS, stringMapMoshiAdapter)
        return readWhenOffline(helper) ?: super.readProductPlans(productId)
    }

    /**
     * When offline, only disk is used. When online, memory is used, and if it is empty the disk
     * copy is loaded and also pushed into memory so later calls are served from memory.
     */
    override fun readProductsNames(): List<String> {
        if (isOffline()) {
            return read(productsNamesHelper) ?: mutableListOf()
        }
        var productNames = super.readProductsNames()
        if (productNames.isEmpty()) {
            productNames = read(productsNamesHelper) ?: mutableListOf()
            super.setProductsNames(productNames)
        }
        return productNames
    }

    override fun readProductsPrices(): Map<String, String> =
        readWhenOffline(productsPriceHelper) ?: super.readProductsPrices()

    override fun readProductsToResourcesMap(): Map<String, List<String>> =
        readWhenOffline(productsToResourcesHelper) ?: super.readProductsToResourcesMap()

    /**
     * A null plan is passed to memory but writes nothing to disk, so an earlier persisted plan
     * stays stored.
     */
    override fun saveBillingFlowProductPlan(productPlan: Pair<String, String>?) {
        productPlan?.let {
            saveWhenNotEmpty(billingFlowProductPlanHelper, mapOf(it.first to it.second))
        }
        super.saveBillingFlowProductPlan(productPlan)
    }

    override fun saveConversionError() {
        super.saveConversionError()
        preferences.edit().putBoolean(KEY_CONVERSION_ERROR, true).apply()
    }

    override fun saveConvertedUserEmail(email: String) {
        super.saveConvertedUserEmail(email)
        preferences.edit().putString(KEY_CONVERTED_USER_EMAIL, email).apply()
    }

    override fun saveConvertedUserUid(uid: String) {
        super.saveConvertedUserUid(uid)
        preferences.edit().putString(KEY_CONVERTED_USER_ID, uid).apply()
    }

    /**
     * The returned set is copied into a new set before the id is added, because the instance
     * returned by getStringSet must not be modified.
     */
    override fun saveCreatedUserId(userId: String) {
        super.saveCreatedUserId(userId)

        val createdUserIds = mutableSetOf<String>()
        preferences.getStringSet(KEY_CREATED_USERS, mutableSetOf())?.let { set ->
            createdUserIds.addAll(set)
        }
        createdUserIds.add(userId)
        preferences.edit()
            .putStringSet(KEY_CREATED_USERS, createdUserIds)
            .apply()
    }

    override fun saveFakeUserEmail(email: String) {
        super.saveFakeUserEmail(email)
        preferences.edit().putString(KEY_FAKE_USER_MAIL, email).apply()
    }

    override fun saveFakeUserUid(uid: String) {
        super.saveFakeUserUid(uid)
        preferences.edit().putString(KEY_FAKE_USER_ID, uid).apply()
    }

    /**
     * Memory first, then the separate subscriptionResultPreferences store; the save below writes
     * to both.
     */
    override fun getLastKnownPlaySubscriptionResult(): SubscriptionResult? =
        super.getLastKnownPlaySubscriptionResult() ?: subscriptionResultPreferences.readLastKnownPlaySubscriptionResult()

    override fun saveLastKnownPlaySubscriptionResult(subscriptionResult: SubscriptionResult?) {
        super.saveLastKnownPlaySubscriptionResult(subscriptionResult)
        subscriptionResultPreferences.saveLastKnownPlaySubscriptionResult(subscriptionResult)
    }

    /**
     * The same memory-then-store lookup, keyed by user id and sku.
     */
    override fun readConversionSubscriptionResult(userId: String, sku: String?): SubscriptionResult? =
        super.readConversionSubscriptionResult(userId, sku) ?: subscriptionResultPreferences.readConversionSubscriptionResult(userId, sku)

    override fun saveSubscriptionResult(userId: String, subscriptionResult: SubscriptionResult) {
        super.saveSubscriptionResult(userId, subscriptionResult)
        subscriptionResultPreferences.saveConversionSubscriptionResult(userId, subscriptionResult)
    }

    /**
     * If memory has nothing, a value is always built from disk. Only the stored string
     * "OPEN_MANAGEMENT_TOOL" maps to that status, and a missing or any other value becomes ACCESS,
     * with a null URL when none was stored.
     */
    override fun readDeviceLimit(): DeviceLimitData? =
        super.readDeviceLimit() ?: DeviceLimitData(
            status = when (preferences.getString(KEY_DEVICE_LIMIT_STATUS, "ACCESS")) {
                "OPEN_MANAGEMENT_TOOL" -> DeviceLimitData.Status.OPEN_MANAGEMENT_TOOL
                else -> DeviceLimitData.Status.ACCESS
            },
            managementViewUrl = preferences.getString(KEY_DEVICE_LIMIT_URL, null)
        )

    /**
     * A null status is passed to memory but leaves the persisted status and URL as they were. The
     * enum name stored here is the string that readDeviceLimit matches.
     */
    override fun setDeviceLimitStatus(status: DeviceLimitData?) {
        super.setDeviceLimitStatus(status)
        if (status != null) {
            preferences.edit()
                .putString(KEY_DEVICE_LIMIT_STATUS, status.status.name)
                .putString(KEY_DEVICE_LIMIT_URL, status.managementViewUrl)
                .apply()
        }
    }

    /**
     * Write-through, in the same order as the setters below: memory first, then disk through the
     * matching helper.
     */
    override fun setFunctionalityProductsIdMap(map: Map<String, List<String>>) {
        super.setFunctionalityProductsIdMap(map)
        saveWhenNotEmpty(functionalityProductsIdMapHelper, map)
    }

    /**
     * Uses the same per-product helper naming as readProductPlans, so both sides must build the
     * name identically.
     */
    override fun setProductPlans(productId: String, plans: Map<String, String>) {
        super.setProductPlans(productId, plans)
        val key = "productPlans_$productId"
        saveWhenNotEmpty(CachedPreferencesHelper(key, KEY_PRODUCTS_PLANS, stringMapMoshiAdapter), plans)
    }

    override fun setProductsNames(productsNames: List<String>) {
        super.setProductsNames(productsNames)
        saveWhenNotEmpty(productsNamesHelper, productsNames)
    }

    override fun setProductsPrices(prices: Map<String, String>) {
        super.setProductsPrices(prices)
        saveWhenNotEmpty(productsPriceHelper, prices)
    }

    override fun setProductsToResourcesMap(map: Map<String, List<String>>) {
        super.setProductsToResourcesMap(map)
        saveWhenNotEmpty(productsToResourcesHelper, map)
    }

    /**
     * Always false while online. Offline, access needs an active persisted subscription that
     * covers the functionality and an offline window that has not expired; both steps are logged.
     */
    override fun shouldOpenContentWhenOffline(functionalityId: String?): Boolean {
        if (!isOffline()) return false

        return haveActiveSubForFunctionality(
            getActiveOfflineStatusList(),
            functionalityId
        ).also { hasAccess ->
            RingLogger.info("HasAccess: $hasAccess", logCategory)
        }.let { hasAccess ->
            hasAccess && isOfflineSubscriptionTimeValid()
        }.also { hasAccessAndTimeIsValid ->
            RingLogger.info("HasAccessAndTimeIsValid: $hasAccessAndTimeIsValid", logCategory)
        }
    }

    // Non in-app subscriptions stay valid only until the offline validity window ends.
    private fun getActiveOfflineStatusList(): List<SubscriptionStatus> =
        (read(subscriptionStatusHelper) ?: mutableListOf())
            .filter { subscriptionStatus ->
                subscriptionStatus.isActive
            }.map { subscriptionStatus ->
                SubscriptionStatus.ACTIVE(
                    type = if (subscriptionStatus.isInAppType) {
                        // Each active persisted status becomes a fresh ACTIVE value. In-app ones
                        // keep their sku, and every other type becomes EXTERNAL.
                        SubscriptionType.IN_APP(subscriptionStatus.sku)
                    } else {
                        SubscriptionType.EXTERNAL
                    },
                    meta = SubscriptionMeta(
                        resourceId = subscriptionStatus.resourceId,
                        validTo = if (subscriptionStatus.isInAppType && subscriptionStatus.validTo != null) {
                            // An in-app subscription keeps its own expiry when one was stored.
                            subscriptionStatus.validTo
                        } else {
                            // For example, a last online save at 1,000,000 ms with a validity of
                            // 3600 s gives Date(4,600,000).
                            Date(getOfflineSubscriptionTimeValidTo())
                        },
                        name = subscriptionStatus.name,
                        subscriptionUser = SubscriptionUser(
                            email = subscriptionStatus.email
                        )
                    )
                )
            }.also { subscriptionStatusList ->
                RingLogger.info("Offline Status List: $subscriptionStatusList", logCategory)
            }.toList()


    /**
     * The comparison is strict, so access ends exactly at the valid-to instant. If no online save
     * ever happened, the timestamp is 0 and the window ends only the validity duration after the
     * epoch.
     */
    private fun isOfflineSubscriptionTimeValid(): Boolean =
        (getOfflineSubscriptionTimeValidTo() > getCurrentTime()).also { isOfflineSubscriptionTimeValid ->
            RingLogger.info("isOfflineSubscriptionTimeValid $isOfflineSubscriptionTimeValid", logCategory)
        }

    /**
     * An empty list always denies access. A null functionalityId accepts any active subscription;
     * otherwise the id must be among the functionalities that the configuration derives from the
     * subscriptions and the product-id map.
     */
    private fun haveActiveSubForFunctionality(activeSubs: List<SubscriptionStatus>, functionalityId: String?): Boolean =
        activeSubs.isNotEmpty() && (
            functionalityId == null || functionalityId in pianoConfiguration.toFunctionality(
                activeSubs,
                readFunctionalityProductsIdMap()
            )
            )

    /**
     * Converts the configured seconds to milliseconds, so 86400 becomes 86,400,000.
     */
    private fun getSubscriptionOfflineValidityMilliSeconds(): Long =
        TimeUnit.SECONDS.toMillis(pianoConfiguration.subscriptionOfflineValiditySeconds.toLong()).also { offlineValiditySeconds ->
            RingLogger.info("Subscription offline validity $offlineValiditySeconds ms", logCategory)
        }

    /**
     * Returns 0 when status was never saved online.
     */
    private fun getLastOnlineUpdateSubscriptionStateTimeInMillis(): Long =
        preferences.getLong(KEY_SUBSCRIPTION_STATUS_TIME, 0).also { lastOnlineUpdateTime ->
            RingLogger.info("Last online update subscription state time $lastOnlineUpdateTime", logCategory)
        }

    /**
     * When online, the in-memory list wins. While it is still empty, for example before the first
     * online fetch, the persisted active list is returned instead.
     */
    private fun getOnlineSubscriptionStatus(offlineActiveSubs: List<SubscriptionStatus>): List<SubscriptionStatus> {
        val onlineSubs = super.getSubscriptionStatusList().orEmpty()
        return if (onlineSubs.isEmpty()) {
            RingLogger.info("In online return offline status before update new online status offlineActiveSubs=$offlineActiveSubs", logCategory)
            offlineActiveSubs
        } else {
            RingLogger.info("In online return onlineSubs=$onlineSubs", logCategory)
            onlineSubs
        }
    }

    /**
     * When offline, the persisted list is returned only while the window is valid; after that an
     * empty list is returned, even for in-app subscriptions that carry their own expiry.
     */
    private fun getOfflineSubscriptionStatus(offlineActiveSubs: List<SubscriptionStatus>): List<SubscriptionStatus> {
        return if (isOfflineSubscriptionTimeValid()) {
            RingLogger.info("In offline return offlineActiveSubs=$offlineActiveSubs", logCategory)
            offlineActiveSubs
        } else {
            RingLogger.info("In offline subscription is expired. Return empty list", logCategory)
            mutableListOf()
        }
    }

    /**
     * The offline window end is the last online save time plus the validity in milliseconds, and
     * it is shared by the expiry check and the validTo of non in-app subscriptions.
     */
    private fun getOfflineSubscriptionTimeValidTo() =
        getLastOnlineUpdateSubscriptionStateTimeInMillis() + getSubscriptionOfflineValidityMilliSeconds()

    private fun getCurrentTime() = System.currentTimeMillis().also { currentTime ->
        RingLogger.info("Current time $currentTime", logCategory)
    }

    /**
     * Connectivity is queried again on each call, so a single getSubscriptionStatusList or setter
     * call reflects the connection state at the moment it runs.
     */
    fun isOffline() = context.isOffline().also { online ->
        RingLogger.info("isOffline $online", logCategory)
    }
}
