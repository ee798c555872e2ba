/*
 * Builds the composer request for premium audio content from the screen state and optional episode
 * data. The category decides whether the composer answers with a landing page template or a
 * success page template.
 */
package pl.privozo.onetaudio.core.internal.paywall.composer

import pl.lordator.android.lib.paywall.composer.data.ComposerParams
import pl.lordator.android.lib.paywall.composer.data.ComposerRequestParams
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData

internal object ComposerRequestProvider {

	fun provide(
		isSuccessPage: Boolean,
		resetExperienceStep: Boolean,
		variant: String?,
		targetPromotionCampaignCode: String?,
		podcastEpisodeEventData: PodcastEpisodeEventData?,
		customVariables: Map<String, String>?
	): ComposerParams {

		// isSuccessPage takes priority over variant: (true, "promo") gives success_page, (false,
		// "promo") gives promo, and (false, null) gives landingPage.
		val reason = when {
			isSuccessPage -> "success_page"
			variant != null -> variant
			else -> "landingPage"
		}

		val params = mutableMapOf<String, String>(
			"category" to reason
		)
		// Custom variables are added after category, so a caller-supplied category key replaces
		// the computed one.
		if (customVariables != null) {
			params.putAll(customVariables)
		}

		// Without episode data, the content id becomes an empty string and the content is not behind
		// the paywall. The category uses the same rule as reason.
		val requestParams = ComposerRequestParams(
				id = podcastEpisodeEventData?.publicationId ?: "",
				publicationId = podcastEpisodeEventData?.publicationId,
				url = "https://www.privozo.pl/audio",
				category = if (isSuccessPage) "success_page" else variant ?: "landingPage",
				tags = listOf("onet_audio", "tp_paid"),
				geoCode = "PL",
				customVariables = params,
				isBehindPaywall = podcastEpisodeEventData?.isPremiumRequired ?: false,
				targetPromotionCampaignCode = targetPromotionCampaignCode,
				sourceSystemName = if(podcastEpisodeEventData?.isRadio == true) "nadaje" else "escola_cms"
		)

		// Radio episodes are tagged with the nadaje source system; all other episodes, and a call
		// without episode data, use escola_cms.
		return ComposerParams(requestParams, "PREMIUM_CONTENT", resetExperienceStep)
	}
}
