/*
 * Decides how a composer request is served from login, subscription and device-limit state and
 * from connectivity. The request params are persisted first. A logged-in user whose device-limit
 * status asks for the management tool gets a single show-template result pointing at the
 * management URL, unless they hold an active in-app subscription. Every other case goes through
 * executeCompose, which offline either fails with IOException or emits empty results instead of
 * calling ComposerManager.
 */
package pl.lordator.android.lib.paywall.composer.repository

import android.content.Context
import io.reactivex.Observable
import pl.lordator.android.lib.paywall.PaywallAccount
import pl.lordator.android.lib.paywall.composer.ComposerManager
import pl.lordator.android.lib.paywall.composer.data.ComposerParams
import pl.lordator.android.lib.paywall.composer.data.ComposerResult
import pl.lordator.android.lib.paywall.composer.data.ComposerResults
import pl.lordator.android.lib.paywall.devicelimit.data.DeviceLimitData
import pl.lordator.android.lib.paywall.extensions.isOffline
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.price.StateInfo
import java.io.IOException
import javax.inject.Inject

internal class PianoComposerWithOffline @Inject constructor(
    private val composerManager: ComposerManager,
    private val preferences: PaywallPreferences,
    private val stateInfo: StateInfo,
    private val context: Context,
    private val account: PaywallAccount,
) : ComposerWithOffline {

    override fun callComposerWithOfflineSupport(composerParams: ComposerParams): Observable<ComposerResults> {
        // Saved before any branching, so they are stored even when the returned Observable ends up
        // as an error.
        preferences.saveLastKnownComposerRequestParams(composerParams.requestParams)
        composerParams.requestParams.targetPromotionCampaignCode?.let(preferences::saveLastKnownTargetPromotionCampaignCode)

        return if (account.isLogged) {
            when {
                // An active in-app subscription is checked before the device-limit status, so such
                // users never reach the management tool here.
                stateInfo.subscriptionStatus.isActive && stateInfo.subscriptionStatus.isInAppType -> executeCompose(composerParams)
                stateInfo.deviceLimitData.status == DeviceLimitData.Status.OPEN_MANAGEMENT_TOOL -> openManagementTool()
                else -> executeCompose(composerParams)
            }
        } else {
            executeCompose(composerParams)
        }
    }

    private fun executeCompose(composerParams: ComposerParams): Observable<ComposerResults> = if (context.isOffline()) {
        val hasProtectedAccess =
            composerParams.requestParams.isBehindPaywall || composerParams.requestParams.isBehindHardPaywall

        when {
            // Paywalled or hard-paywalled content errors offline unless the preference for this
            // functionality allows opening it; free or allowed content gets an empty
            // ComposerResults.
            preferences.shouldOpenContentWhenOffline(composerParams.functionalityId).not() && hasProtectedAccess ->
                Observable.error(IOException("No connection offline and no access to content"))

            else -> Observable.just(ComposerResults())
        }
    } else {
        composerManager.executeComposerFlow(composerParams)
    }

    private fun openManagementTool(): Observable<ComposerResults> = if (context.isOffline()) {
        Observable.error(IOException("No connection, when try open management tool"))
    } else {
        // A null or empty management URL yields an IOException instead of a result; the template
        // id, variant id and name are passed as empty strings.
        stateInfo.deviceLimitData.managementViewUrl.takeUnless { it.isNullOrEmpty() }
            ?.let { managementUrl ->
                Observable.just(
                    ComposerResults().apply {
                        add(
                            ComposerResult.ShowTemplate(
                                null,
                                managementUrl,
                                stateInfo.templateHeaders,
                                templateId = "",
                                templateVariantId = "",
                                templateName = "",
                            ),
                        )
                    },
                )
            }
            ?: Observable.error(IOException("No url, when try open management tool"))
    }
}
