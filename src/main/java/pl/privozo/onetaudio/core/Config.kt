/*
 * Holds process-wide settings and flags in a singleton that any code can read or overwrite. Each
 * field starts with a default: plain flags start as literals, and configuration sections start as
 * freshly constructed instances. Readers see these defaults until other code assigns loaded
 * values. PushReceiver checks isApplicationConfigurationInitialized to decide whether to hand a
 * push to its delegate now or queue it.
 */
package pl.privozo.onetaudio.core

import pl.privozo.onetaudio.core.internal.configuration.AccountConfiguration
import pl.privozo.onetaudio.core.internal.configuration.AudioConfiguration
import pl.privozo.onetaudio.core.internal.configuration.BetaTestConfiguration
import pl.privozo.onetaudio.core.internal.configuration.DefaultPodcastConfiguration
import pl.privozo.onetaudio.core.internal.configuration.FinishPlaybackConfiguration
import pl.privozo.onetaudio.core.internal.configuration.OnetAudioBottomSheetsConfiguration
import pl.privozo.onetaudio.core.internal.configuration.PaywallModuleConfiguration
import pl.privozo.onetaudio.core.internal.configuration.PushConfiguration
import pl.privozo.onetaudio.core.internal.configuration.SessionConfiguration
import pl.privozo.onetaudio.core.internal.configuration.VersionInfo
import pl.privozo.onetaudio.core.radio.RadioConfiguration
import pl.privozo.onetaudio.core.utils.jalvibex.BugReportingData

object Config {
    /**
     * Starts false; while it stays false, PushReceiver queues incoming messages instead of
     * delivering them.
     */
    var isApplicationConfigurationInitialized = false
    var isBranchInitialized = false
    var playerShouldBeExpanded = false
    /**
     * Starts true, unlike the two initialization flags above, which start false until set.
     */
    var isBranchIOEnabled = true
    var isPaidEnabled = true
    var shouldTrackAudioEvent = true
    /**
     * Every configuration section starts as a default-constructed instance, so readers never see
     * null before real values arrive. A section is changed by assigning a whole new instance here.
     */
    var audioConfiguration: AudioConfiguration = AudioConfiguration()
    var versionInfo: VersionInfo = VersionInfo()
    var pushConfiguration: PushConfiguration = PushConfiguration()
    var paywallModuleConfiguration: PaywallModuleConfiguration = PaywallModuleConfiguration()
    var accountConfiguration: AccountConfiguration = AccountConfiguration()
    var onetAudioBottomSheetsConfiguration: OnetAudioBottomSheetsConfiguration =
        OnetAudioBottomSheetsConfiguration()
    var finishPlaybackConfiguration: FinishPlaybackConfiguration = FinishPlaybackConfiguration()
    var sessionConfiguration: SessionConfiguration = SessionConfiguration()
    var radioConfiguration: RadioConfiguration = RadioConfiguration()
    var defaultPodcastConfiguration: DefaultPodcastConfiguration = DefaultPodcastConfiguration()
    var betaTestConfiguration: BetaTestConfiguration = BetaTestConfiguration()
    /**
     * Holds only what is assigned at run time; nothing in this object fills it in.
     */
    var premiumOfferUrl: String = ""
    var bugReportingData: BugReportingData = BugReportingData()
}
