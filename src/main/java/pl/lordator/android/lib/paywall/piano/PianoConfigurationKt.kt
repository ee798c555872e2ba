/*
 * Extensions on the configuration that look up the resource ids of one functionality and build a
 * map from functionality key to the active status granting it, matched by sku or resource id.
 */
@file:JvmName("PianoConfigurationKt")

package pl.lordator.android.lib.paywall.piano

import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

/**
 * An unknown identifier yields an empty list, not null.
 */
fun PianoConfiguration.getFunctionalityResourcesIds(identifier: String): List<String> =
    functionalityResourcesIdMap[identifier] ?: emptyList()

fun PianoConfiguration.toFunctionality(list: List<SubscriptionStatus>, functionalityProductsIdMap: Map<String, List<String>>): Map<String, SubscriptionStatus> {
    val functionalitiesList = mutableMapOf<String, SubscriptionStatus>()

    // External statuses are sorted first, so a later non-external status matching the same key
    // overwrites them and wins.
    list
        .sortedByDescending { it.isExternalType }
        .filter { it.isActive }
        .forEach { status ->
            functionalityProductsIdMap.forEach {
                if (it.value.contains(status.sku)) {
                    functionalitiesList[it.key] = status
                }
            }

            functionalityResourcesIdMap.forEach {
                if (it.value.contains(status.resourceId)) {
                    functionalitiesList[it.key] = status
                }
            }
        }

    return functionalitiesList
}
