/*
 * Forwards paywall teaser views and user state to the tracking library. The teaser report first
 * checks the paywall configuration and sends only when ring tracking reporting is enabled. It
 * builds content, offer and campaign context from the nullable episode data. User updates either
 * register the signed-in user or log out, subscriber status passes straight through, and the SSO
 * update sends a fixed provider name.
 */
package pl.privozo.onetaudio.core.internal.tracking

import com.evrolio.logger.RingLogger
import com.evrolio.tracking.EvroLioTracking
import com.evrolio.tracking.logout
import com.evrolio.tracking.reportShowOfferTeaserEvent
import com.evrolio.tracking.updateActiveSubscriber
import com.evrolio.tracking.updateSSO
import com.evrolio.tracking.updateUserData
import com.evrolio.tracking.data.ContentMetadata
import com.evrolio.tracking.data.paid.OfferContextData
import com.evrolio.tracking.data.paid.OfferData
import com.evrolio.tracking.data.paid.OfferDisplayMode
import com.evrolio.tracking.data.paid.SupplierData
import java.net.URL
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

class EvroLioTracker {
    fun reportShowTeaserEvent(
        podcastEpisodeEventData: PodcastEpisodeEventData?,
        targetPromotionCampaignCode: String?,
    ) {
        val paywallConfiguration = Config.paywallModuleConfiguration.toPaywallConfiguration()

        // When this is disabled, only an info log is written and nothing reaches the tracking
        // library.
        if (!paywallConfiguration.shouldReportWithRingTracking) {
            RingLogger.info(
                message = "Paid event has not been sent because RingTracking is disabled",
                category = OnetAudioRingLogCategory.RING_PUBLISHING_TRACKING,
            )
            return
        }

        // With null event data, the publication and content ids are empty strings, isBehindPaywall is
        // false and the source is "escola_cms".
        val publicationId = podcastEpisodeEventData?.publicationId.orEmpty()
        val contentMetadata =
            ContentMetadata(
                publicationId,
                URL("https://podcast-app.example"),
                if (podcastEpisodeEventData?.isRadio == true) "nadaje" else "escola_cms",
                isBehindPaywall = podcastEpisodeEventData?.isPremiumRequired == true,
                contentId = podcastEpisodeEventData?.publicationId.orEmpty(),
            )

        // The offer data is fixed: a native-app supplier with the configured application id,
        // purchase display and promotion types, shown as a modal.
        val properties =
            OfferData(
                supplier = SupplierData(
                    Config.paywallModuleConfiguration.toPaywallConfiguration().applicationId,
                    "nativeApp",
                ),
                displayType = "purchase",
                promotionType = "purchase",
                uiMode = OfferDisplayMode.MODAL,
                null,
            )

        // A null campaign code goes into the context as an empty string, while the raw nullable
        // value is also passed as the last argument.
        val offerContextData = OfferContextData(targetPromotionCampaignCode.orEmpty(), null)
        EvroLioTracking.reportShowOfferTeaserEvent(
            contentMetadata,
            properties,
            offerContextData,
            targetPromotionCampaignCode,
        )
    }

    fun updateUserData(
        isLogged: Boolean,
        userId: Long?,
        userEmail: String?,
    ) {
        // All three conditions must hold. For example, a logged-in user with a null email is
        // logged out instead of updated.
        if (isLogged && userId != null && userEmail != null) {
            EvroLioTracking.updateUserData(userId.toString(), userEmail)
        } else {
            EvroLioTracking.logout()
        }
    }

    fun updateActiveSubscriber(isActive: Boolean) {
        EvroLioTracking.updateActiveSubscriber(isActive)
    }

    fun updateSSO() {
        EvroLioTracking.updateSSO("O!Konto")
    }
}
