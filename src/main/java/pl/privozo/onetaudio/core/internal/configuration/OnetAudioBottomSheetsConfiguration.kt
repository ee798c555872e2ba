/*
 * The enabled flag is private, so outside code reads only the count.
 */
package pl.privozo.onetaudio.core.internal.configuration

data class OnetAudioBottomSheetsConfiguration(
    private val convertSubscriptionBannerEnabled: Boolean = false,
    val convertSubscriptionBannerShownAfter: Int = 0
)
