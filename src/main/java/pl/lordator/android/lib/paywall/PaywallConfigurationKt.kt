/*
 * Derived checks and mappings over PaywallConfiguration. They are exposed to Java as static
 * methods on PaywallConfigurationKt. toFunctionality turns the user's subscription statuses into a
 * map of which functionality identifier each active subscription unlocks.
 */
@file:JvmName("PaywallConfigurationKt")

package pl.lordator.android.lib.paywall

import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

/**
 * Payable is true for any non-empty applicationId; the string's content is not checked.
 */
fun PaywallConfiguration.isPayable() = applicationId.isNotEmpty()

fun PaywallConfiguration.noConfigured() = apiHostPath.isEmpty()

/**
 * An unknown identifier yields an empty list rather than null.
 */
fun PaywallConfiguration.getFunctionalityResourcesIds(
    identifier: String
) = functionalityResourcesIdMap[identifier] ?: emptyList()

fun PaywallConfiguration.toFunctionality(
    list: List<SubscriptionStatus>,
    functionalityProductsIdMap: Map<String, List<String>>
) =
    mutableMapOf<String, SubscriptionStatus>().apply {
        // External statuses sort first, and only active ones are kept. Since put() overwrites, a
        // later match wins. With an external A (sku "x") and a non-external B (resourceId "r"),
        // and "premium" mapped to product "x" and resource "r", A is put first and B then replaces
        // it, leaving premium to B.
        list.sortedByDescending { it.isExternalType }
            .filter { it.isActive }
            .forEach { subscriptionStatus ->
                functionalityProductsIdMap.forEach { (identifier, products) ->
                    if (products.contains(subscriptionStatus.sku))
                        put(identifier, subscriptionStatus)
                }

                // This map is the configuration's own field, unlike the product map passed in as a
                // parameter. For the same status, a resource match overwrites a product match
                // under the same identifier.
                functionalityResourcesIdMap.forEach { (identifier, resources) ->
                    if (resources.contains(subscriptionStatus.resourceId))
                        put(identifier, subscriptionStatus)
                }
            }
    }
