/*
 * Adds single-key lookups over the PaywallPreferences map readers, returning an empty list for
 * unknown keys.
 */
@file:JvmName("PaywallPreferencesKt")

package pl.lordator.android.lib.paywall.preferences

fun PaywallPreferences.getFunctionalityProductsIdMap(identifier: String): List<String> =
  readFunctionalityProductsIdMap()[identifier] ?: emptyList()

fun PaywallPreferences.getProductsToResourcesMap(sku: String): List<String> =
  readProductsToResourcesMap()[sku] ?: emptyList()
