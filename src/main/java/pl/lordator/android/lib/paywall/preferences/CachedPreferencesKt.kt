/*
 * Declares the preference key names for offline status, product names, prices and mappings, fake
 * users, converted users and conversion errors. They are private, so only code in this file can
 * refer to them.
 */
@file:JvmName("CachedPreferencesKt")

package pl.lordator.android.lib.paywall.preferences

private const val KEY_OFFLINE_STATUS_LIST =
    "CachedPreferences_offline_status_list_key"
private const val KEY_OFFLINE_STATUS_TIME =
    "CachedPreferences_offline_status_time_key"
private const val KEY_PRODUCTS_NAMES = "CachedPreferences_products_names"
private const val KEY_PRODUCTS_PRICES =
    "CachedPreferences_products_prices"
private const val KEY_PRODUCTS_TO_RESOURCES_MAP =
    "CachedPreferences_products_to_resources_map"
private const val KEY_FUNCTIONALITY_PRODUCTS_ID_MAP =
    "CachedPreferences_functionality_products_id_map"
/**
 * Unlike the keys above, these names carry no CachedPreferences_ prefix.
 */
private const val KEY_FAKE_USER_ID = "fakeUserId"
private const val KEY_FAKE_USER_MAIL = "fakeUserMail"
private const val CONVERSION_ERROR = "conversionError"
private const val CONVERTED_USER_ID = "convertedUserId"
private const val CONVERTED_USER_EMAIL = "convertedUserEmail"
