package pl.lordator.android.lib.paywall.piano.api.definition

import pl.lordator.android.lib.paywall.piano.model.BundleResources

// returns bundle resourceId together with its list of bundled resources, or null when missing
fun PublisherResourceApi.executeGetBundleMembersResources(bundleResourceId: String): BundleResources? =
    bundleMembers(bundleResourceId).execute().body()
        ?.let { bundle ->
            bundle.resources?.let {
                // Null when there is no body, including any unsuccessful response, or no resources
                // list; an empty list still gives a result.
                BundleResources(
                    bundleId = bundleResourceId,
                    resources = it
                )
            }
        }
