/*
 * Writes premium event parameters: episode fields only when present, then the automatic show-up
 * flag and screen.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

import pl.privozo.onetaudio.core.internal.analytics.Parameters

internal fun Parameters.premiumEventData(data: PremiumEventData) {
    data.episodeData?.let { episodeData ->
        episode(episodeData)
    }

    afterAutomaticShowup(data.isAfterAutomaticShowUp)
    screenName(data.screenName)
}
