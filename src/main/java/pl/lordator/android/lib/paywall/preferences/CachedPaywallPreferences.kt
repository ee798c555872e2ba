/*
 * Declares file-private string keys that name stored paywall entries, so only code in this same
 * file can use them. A stored value can be found again only while its key string stays exactly the
 * same.
 */
package pl.lordator.android.lib.paywall.preferences

private const val PIANO_CREATED_USERS = "pianoCreatedUsers"
private const val CONVERSION_ERROR = "conversionError"
private const val DEVICE_LIMIT_URL = "deviceLimitUrl"
private const val DEVICE_LIMIT_STATUS = "deviceLimitStatus"
private const val KEY_TERMS = "CachedPreferences_terms"
private const val KEY_PRODUCT_PLANS = "CachedPreferences_products_plans"
private const val KEY_PRODUCTS_NAMES = "CachedPreferences_products_names"
private const val KEY_PRODUCTS_PRICES = "CachedPreferences_products_prices"
private const val KEY_BILLING_FLOW_PRODUCT_PLAN = "CachedPreferences_billing_flow_product_plan"
private const val KEY_PRODUCTS_TO_RESOURCES_MAP = "CachedPreferences_products_to_resources_map"
private const val KEY_FUNCTIONALITY_PRODUCTS_ID_MAP = "CachedPreferences_functionality_products_id_map"
private const val KEY_OFFLINE_STATUS_LIST = "CachedPreferences_offline_status_list_key"
private const val KEY_OFFLINE_STATUS_TIME = "CachedPreferences_offline_status_time_key"
/**
 * From here down the keys, like the first four, have no CachedPreferences_ prefix, so copy each
 * string exactly rather than assuming one naming pattern.
 */
private const val KEY_FAKE_USER_MAIL = "fakeUserMail"
private const val KEY_FAKE_USER_ID = "fakeUserId"
private const val CONVERTED_USER_EMAIL = "convertedUserEmail"
private const val CONVERTED_USER_ID = "convertedUserId"
private const val KEY_HAS_PREVIOUSLY_SUBSCRIBED_IN_APP = "hasPreviouslySubscribedInApp"
