/*
 * Fetches the first page of a bundle's members synchronously and wraps them in BundleResources
 * with the bundle id.
 */
@file:JvmName("PublisherResourceApiKt")

package pl.lordator.android.lib.paywall.piano.api.request

import pl.lordator.android.lib.paywall.piano.model.BundleResources

internal fun PublisherResourceApi.executeGetBundleMembers(
    bundleResourceId: String,
): BundleResources? {
    val execute = bundleMembers(bundleResourceId = bundleResourceId)
    // A null body or a null resources list makes the result null.
    return execute.execute().body()?.resources?.let { return BundleResources(bundleResourceId, it) }
}
