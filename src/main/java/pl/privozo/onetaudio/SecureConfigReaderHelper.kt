/*
 * Builds the app's runtime settings from keyed values and stores them in the shared Config object
 * and in BranchUrl. Implementers supply the two abstract readers, read and readBoolean. Most
 * private getters turn a group of BuildConfigInterface keys into one configuration object,
 * narrowing numbers with toInt or toLong and mapping strings to enums. readAll calls those getters
 * in a fixed order and assigns each result to a Config field, while readBranchIoConfiguration is a
 * separate entry point that hands a BranchUrlConfig to BranchUrl.init. Many flags and one URL go
 * through SecureConfigReader rather than this instance's own readers.
 */
package pl.privozo.onetaudio

import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.privozo.onetaudio.core.Config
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
import pl.privozo.onetaudio.core.internal.share.BranchUrl
import pl.privozo.onetaudio.core.internal.share.BranchUrlConfig
import pl.privozo.onetaudio.core.radio.RadioConfiguration

internal interface SecureConfigReaderHelper {

    /**
     * T is given by the caller or inferred from the parameter the value fills; ignoreRemoteConfig
     * keeps its default false everywhere except the two paywall resource-list reads, where it
     * carries isSandbox.
     */
    fun <T> read(buildConfigInterface: BuildConfigInterface, ignoreRemoteConfig: Boolean = false): T

    /**
     * The getters here call SecureConfigReader.readBoolean instead, so this member is not called
     * from this file.
     */
    fun readBoolean(buildConfigInterface: BuildConfigInterface): Boolean

    private fun getAccountConfig(): AccountConfiguration {
        // Arguments are positional, so their order must match AccountConfiguration's constructor;
        // the second is the version-name literal also used in getVersionInformation, and the
        // portal id is read as any Number and truncated with toInt.
        return AccountConfiguration(
            read(BuildConfigInterface.APPLICATION_NAME),
            "1.12.10",
            read<Number>(BuildConfigInterface.OKONTO_PORTAL_ID).toInt(),
            read(BuildConfigInterface.OKONTO_CLIENT_ID),
            read(BuildConfigInterface.OKONTO_CLIENT_SECRET),
            read(BuildConfigInterface.OKONTO_CLIENT_AUTHORIZATION_URL),
            read(BuildConfigInterface.OKONTO_CLIENT_TOKEN_URL),
            read(BuildConfigInterface.OKONTO_REDIRECT_URL),
            read(BuildConfigInterface.OKONTO_ACCOUNT_TEMPORARY_CODE_URL),
            read(BuildConfigInterface.OKONTO_ACCOUNT_PANEL_URL),
            read(BuildConfigInterface.OKONTO_PRIVACY_URL),
            read(BuildConfigInterface.OKONTO_TERMS_URL),
            read(BuildConfigInterface.OKONTO_REFRESH_TOKEN_CLIENT_ID),
        )
    }

    private fun getAudioConfig(): AudioConfiguration {
        // Numbers are read as Number so whatever numeric type the source holds can be narrowed;
        // toInt drops any fraction, so 12.9 becomes 12.
        return AudioConfiguration(
            read(BuildConfigInterface.API_BASE_URL),
            read<Number>(BuildConfigInterface.RADIO_POSITION).toInt(),
            read<Number>(BuildConfigInterface.TIME_BEFORE_END_OF_FRAGMENT_TO_SHOW_BANNER).toInt(),
        )
    }

    private fun getBetaTestConfig(): BetaTestConfiguration {
        // Named arguments below pair each value with its field, so the order of these reads does
        // not affect the result.
        val enabled: Boolean = SecureConfigReader.readBoolean(BuildConfigInterface.BETA_TEST_ENABLED)
        val url = read<String>(BuildConfigInterface.BETA_TEST_FEEDBACK_URL)
        val label = read<String>(BuildConfigInterface.BETA_TEST_LABEL)
        val button = read<String>(BuildConfigInterface.BETA_TEST_BUTTON)

        return BetaTestConfiguration(
            isEnabled = enabled,
            label = label,
            button = button,
            feedbackUrl = url
        )
    }

    private fun getBottomSheetsConfiguration(): OnetAudioBottomSheetsConfiguration {
        // The banner flag goes through SecureConfigReader while the threshold goes through this
        // instance's read.
        return OnetAudioBottomSheetsConfiguration(
            convertSubscriptionBannerEnabled = SecureConfigReader.readBoolean(BuildConfigInterface.CONVERT_SUBSCRIPTION_BANNER_ENABLED),
            convertSubscriptionBannerShownAfter = read<Number>(BuildConfigInterface.CONVERT_SUBSCRIPTION_BANNER_SHOW_AFTER).toInt()
        )
    }

    private fun getDefaultPodcastConfig(): DefaultPodcastConfiguration {
        // The podcast id is converted with toLong so ids beyond Int range are kept; a fractional
        // value would still be truncated.
        return DefaultPodcastConfiguration(
            isEnabled = SecureConfigReader.readBoolean(BuildConfigInterface.DEFAULT_PODCAST_ENABLED),
            podcastId = read<Number>(BuildConfigInterface.DEFAULT_PODCAST_ID).toLong(),
        )
    }

    private fun getPaywallModuleConfig(): PaywallModuleConfiguration {
        val piano_endpoint = read<String>(BuildConfigInterface.PIANO_ENDPOINT)
        // Matching is exact and case-sensitive: "eu" or " EU" fall into else and throw, which
        // stops readAll at the paywall step.
        val endpoint = when (piano_endpoint) {
            "SANDBOX" -> PaywallConfiguration.Endpoint.SANDBOX
            "EU" -> PaywallConfiguration.Endpoint.EU
            "US" -> PaywallConfiguration.Endpoint.US
            else -> {
                throw IllegalArgumentException("Unknown endpoint: $piano_endpoint")
            }
        }

        // Sandbox resources are read with the remote config ignored
        val isSandbox = endpoint == PaywallConfiguration.Endpoint.SANDBOX
        // Each listed name becomes a key mapped to the string "true"; for example ["a", "b", "a"]
        // yields {a=true, b=true}, and an empty list yields an empty map.
        val customVariablesList = read<List<String>>(BuildConfigInterface.PIANO_CUSTOM_VARIABLES_LIST)
        val customVariables = mutableMapOf<String, String>()
        customVariablesList.forEach {
            customVariables[it] = "true"
        }

        // The second argument keeps only the text before the first dot of "1.12.10": indexOf gives
        // 1, so substring(0, 1) is "1". Only the two resource lists pass isSandbox; every other
        // key here is read with the default.
        return PaywallModuleConfiguration(
            read(BuildConfigInterface.PIANO_APPLICATION_ID),
            "1.12.10".substring(
                startIndex = 0,
                endIndex = "1.12.10".indexOf(".")
            ),
            read(BuildConfigInterface.PIANO_PRIVATE_KEY),
            read(BuildConfigInterface.PIANO_AUTH_VALUE),
            read(BuildConfigInterface.PIANO_API_HOST),
            read(BuildConfigInterface.PIANO_FAKE_USERS_MIGRATION_URL),
            read<Number>(BuildConfigInterface.PIANO_SUBSCRIPTION_OFFLINE_VALIDITY_SECONDS).toLong(),
            customVariables = customVariables,
            functionalityResourcesIdMap = hashMapOf(
                "PREMIUM_CONTENT" to read<List<String>>(BuildConfigInterface.PIANO_PREMIUM_CONTENT_RESOURCES, isSandbox),
                "NO_ADS" to read<List<String>>(BuildConfigInterface.PIANO_NO_ADS_RESOURCE, isSandbox),
            ),
            endpoint = endpoint,
            isReportPurchaseAsThirdPartyConversion = SecureConfigReader.readBoolean(BuildConfigInterface.PIANO_REPORT_PURCHASE_AS_THIRD_PARTY_CONVERSION),
            isUseCrossAppResourcesCheck = SecureConfigReader.readBoolean(BuildConfigInterface.PIANO_CROSS_APP_RESOURCE_CHECK),
            isHandleFakeUsers = SecureConfigReader.readBoolean(BuildConfigInterface.PIANO_HANDLE_FAKE_USERS),
            shouldCheckDeviceLimit = SecureConfigReader.readBoolean(BuildConfigInterface.SHOULD_CHECK_DEVICES_LIMIT),
            deviceLimitHost = read(BuildConfigInterface.DEVICES_LIMIT_HOST),
            shouldReportWithRingTracking = read(BuildConfigInterface.PAYWALL_SHOULD_REPORT_WITH_RING_TRACKING),
            sendUserData = read(BuildConfigInterface.PAYWALL_SEND_USER_DATA)
        )
    }

    private fun getPlaybackConfiguration(): FinishPlaybackConfiguration {
        // All three limits are read as Number and narrowed with toInt, so a fractional value loses
        // its fraction.
        return FinishPlaybackConfiguration(
            loggedUserPodcastsLimit = read<Number>(BuildConfigInterface.FINISH_PLAYBACK_PODCASTS_LIMIT_FOR_LOGGED).toInt(),
            notLoggedUserPodcastsLimit = read<Number>(BuildConfigInterface.FINISH_PLAYBACK_PODCASTS_LIMIT_FOR_NOT_LOGGED).toInt(),
            episodesOnPage = read<Number>(BuildConfigInterface.FINISH_PLAYBACK_EPISODES_ON_PAGE).toInt()
        )
    }

    private fun getPushConfig(): PushConfiguration {

        // The two flags come from SecureConfigReader.readBoolean; the remaining values use this
        // instance's read.
        val pushEnabled = SecureConfigReader.readBoolean(BuildConfigInterface.PUSH_ENABLED)
        val autoPushEnabled = SecureConfigReader.readBoolean(BuildConfigInterface.AUTO_PUSH_ENABLED)
        val askAgainAfterDays = read<Number>(BuildConfigInterface.PUSH_ASK_AGAIN_AFTER_DAYS).toInt()

        val autoTagLabel = read<String>(BuildConfigInterface.PUSH_AUTO_TAG_LABEL)
        val autoTagPrefix = read<String>(BuildConfigInterface.PUSH_AUTO_TAG_PREFIX)
        val pushGoApiKey = read<String>(BuildConfigInterface.PUSH_PUSH_GO_API_KEY)
        val pushGoProjectId = read<String>(BuildConfigInterface.PUSH_PUSH_GO_PROJECT_ID)
        val pushGoApiUrl = read<String>(BuildConfigInterface.PUSH_PUSH_GO_API_URL)
        val labelAppPremiumStatus = read<String>(BuildConfigInterface.PUSH_LABEL_APP_PREMIUM_STATUS)
        val labelAppPremiumType = read<String>(BuildConfigInterface.PUSH_LABEL_APP_PREMIUM_TYPE)
        val labelAppLoginStatus = read<String>(BuildConfigInterface.PUSH_LABEL_APP_LOGIN_STATUS)
        val labelAppVersion = read<String>(BuildConfigInterface.PUSH_LABEL_APP_VERSION)

        // Arguments are positional: autoTagPrefix is passed before autoTagLabel, the reverse of
        // the read order above, so this list, not the reads, decides which field each value fills.
        return PushConfiguration(
            pushEnabled,
            autoPushEnabled,
            askAgainAfterDays,
            pushGoApiKey,
            pushGoProjectId,
            autoTagPrefix,
            autoTagLabel,
            pushGoApiUrl,
            labelAppPremiumStatus,
            labelAppPremiumType,
            labelAppLoginStatus,
            labelAppVersion,
        )
    }

    private fun getRadioConfig(): RadioConfiguration {
        // These flags use read with Boolean inferred from the declared type, not readBoolean as
        // the other getters do.
        val radioEnabled: Boolean = read(BuildConfigInterface.RADIO_ENABLED)
        val radioHeaderVisible: Boolean = read(BuildConfigInterface.RADIO_HEADER_VISIBLE)
        val metaUrls = read<List<String>>(BuildConfigInterface.RADIO_META_URLS)
        val streamNames = read<List<String>>(BuildConfigInterface.RADIO_STREAM_NAMES)
        val streamIds = read<List<String>>(BuildConfigInterface.RADIO_STREAM_PUBLICATION_IDS)
        val streamUrls = read<List<String>>(BuildConfigInterface.RADIO_STREAM_URLS)
        val imageUrls = read<List<String>>(BuildConfigInterface.RADIO_COVER_IMAGE_URLS)
        val sliderImageUrls = read<List<String>>(BuildConfigInterface.RADIO_SLIDER_IMAGE_URLS)

        // Arguments are positional, and streamUrls comes before streamIds here although it was
        // read after them, so keep this list in step with RadioConfiguration's parameters when
        // editing.
        return RadioConfiguration(
            radioEnabled, radioHeaderVisible, metaUrls, streamNames, streamUrls, streamIds, imageUrls, sliderImageUrls
        )
    }

    private fun getSessionConfig(): SessionConfiguration {
        // All three timeouts are read as Number and converted with toLong; no unit conversion
        // happens here, so each keeps whatever unit the source stores.
        return SessionConfiguration(
            connectTimeout = read<Number>(BuildConfigInterface.SESSION_CONNECT_TIMEOUT).toLong(),
            readTimeout = read<Number>(BuildConfigInterface.SESSION_READ_TIMEOUT).toLong(),
            playerBufferingTimeout = read<Number>(BuildConfigInterface.PLAYER_BUFFERING_TIMEOUT).toLong(),
        )
    }

    private fun getVersionInformation(): VersionInfo {
        // Fixed values rather than keyed reads; the same "1.12.10" literal also feeds the account
        // config and the paywall's major version, so all three must change together.
        return VersionInfo(
            versionCode = 5670,
            versionName = "1.12.10"
        )
    }

    fun readAll() {
        // Assignments run top to bottom, and each getter runs at its own line, so if one throws,
        // such as the paywall getter on an unknown endpoint, the fields above it are already set
        // and those below are not assigned by this call.
        Config.apply {
            isBranchIOEnabled = SecureConfigReader.readBoolean(BuildConfigInterface.BRANCH_IO_ENABLED)
            isPaidEnabled = SecureConfigReader.readBoolean(BuildConfigInterface.PAID_ENABLED)
            shouldTrackAudioEvent = SecureConfigReader.readBoolean(BuildConfigInterface.SHOULD_TRACK_AUDIO_EVENT)
            audioConfiguration = getAudioConfig()
            versionInfo = getVersionInformation()
            radioConfiguration = getRadioConfig()
            accountConfiguration = getAccountConfig()
            paywallModuleConfiguration = getPaywallModuleConfig()
            pushConfiguration = getPushConfig()
            onetAudioBottomSheetsConfiguration = getBottomSheetsConfiguration()
            betaTestConfiguration = getBetaTestConfig()
            finishPlaybackConfiguration = getPlaybackConfiguration()
            sessionConfiguration = getSessionConfig()
            defaultPodcastConfiguration = getDefaultPodcastConfig()
            // Read through SecureConfigReader, with T inferred from the type of premiumOfferUrl.
            premiumOfferUrl = SecureConfigReader.read(BuildConfigInterface.PREMIUM_OFFER_URL)
        }
    }

    /**
     * readAll does not call this method; it reads the Branch keys on its own and passes the result
     * to BranchUrl.init.
     */
    fun readBranchIoConfiguration() {
        // Each field is set by name, so the pairing of BuildConfigInterface key and field is fixed
        // by this list, not by argument position: the podcast-episode prefix goes to the
        // podcast-episode field and the article prefix to the article-episode field.
        val config = BranchUrlConfig(
            podcastPrefix = read(BuildConfigInterface.BRANCH_PREFIX_PODCAST),
            articleEpisodePrefix = read(BuildConfigInterface.BRANCH_PREFIX_ARTICLE_ARTICLE),
            podcastEpisodePrefix = read(BuildConfigInterface.BRANCH_PREFIX_PODCAST_EPISODE),
            offerLpPrefix = read(BuildConfigInterface.BRANCH_PREFIX_OFFER_LP),
            contentDescription = read(BuildConfigInterface.BRANCH_CONTENT_DESCRIPTION),
            featureShare = read(BuildConfigInterface.BRANCH_FEATURE_SHARE),
            channelShare = read(BuildConfigInterface.BRANCH_CHANNEL_SHARE),
            desktopUrl = read(BuildConfigInterface.BRANCH_DESKTOP_URL),
            controlParameter = read(BuildConfigInterface.BRANCH_CONTROL_PARAMETER),
        )
        // Reached only if every read above succeeded; a failing read leaves BranchUrl.init
        // uncalled.
        BranchUrl.init(config)
    }
}
