package pl.privozo.onetaudio.core.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import pl.lordator.android.lib.onetkonto.OnetKonto
import pl.lordator.android.lib.onetkonto.OnetKontoProvider
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.local.AppDatabase
import pl.privozo.onetaudio.core.data.remote.author.AuthorApi
import pl.privozo.onetaudio.core.data.remote.author.AuthorRemoteDataSource
import pl.privozo.onetaudio.core.data.remote.category.CategoryApi
import pl.privozo.onetaudio.core.data.remote.category.CategoryRemoteDataSource
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTODeserializer
import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelsDTO
import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelsDeserializer
import pl.privozo.onetaudio.core.data.remote.dto.SectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.SectionDTODeserializer
import pl.privozo.onetaudio.core.data.remote.episode.EpisodeApi
import pl.privozo.onetaudio.core.data.remote.episode.EpisodeRemoteDataSource
import pl.privozo.onetaudio.core.data.remote.libsyn.LibsynApi
import pl.privozo.onetaudio.core.data.remote.libsyn.LibsynRemoteDataSource
import pl.privozo.onetaudio.core.data.remote.playstate.PlayStateApi
import pl.privozo.onetaudio.core.data.remote.playstate.PlayStateRemoteDataSource
import pl.privozo.onetaudio.core.data.remote.podcast.PodcastApi
import pl.privozo.onetaudio.core.data.remote.podcast.PodcastRemoteDataSource
import pl.privozo.onetaudio.core.data.remote.push.PushApi
import pl.privozo.onetaudio.core.data.remote.push.PushDataSource
import pl.privozo.onetaudio.core.data.remote.search.SearchApi
import pl.privozo.onetaudio.core.data.remote.search.SearchRemoteDataSource
import pl.privozo.onetaudio.core.data.remote.section.SectionApi
import pl.privozo.onetaudio.core.data.remote.section.SectionRemoteDataSource
import pl.privozo.onetaudio.core.data.repository.AuthorRepository
import pl.privozo.onetaudio.core.data.repository.CategoryRepository
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.LibsynRepository
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.data.repository.PushRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.data.repository.SearchRepository
import pl.privozo.onetaudio.core.data.repository.SectionRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.account.OnetAccountService
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.internal.analytics.ErrorAnalytics
import pl.privozo.onetaudio.core.internal.analytics.FinishPlaybackAnalytics
import pl.privozo.onetaudio.core.internal.analytics.LastStepAnalytics
import pl.privozo.onetaudio.core.internal.analytics.LoginAnalytics
import pl.privozo.onetaudio.core.internal.analytics.MyEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.NewObservedAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PianoAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PlaybackSpeedAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PlayerAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PremiumSheetAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PushAnalytics
import pl.privozo.onetaudio.core.internal.analytics.ShareAnalytics
import pl.privozo.onetaudio.core.internal.analytics.SleepTimerAnalytics
import pl.privozo.onetaudio.core.internal.analytics.WelcomeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.implementation.PlayerAnalyticsImplementation
import pl.privozo.onetaudio.core.internal.bottom_sheets.convert_subscription.ConvertSubscriptionRepository
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.paywall.PremiumBottomSheetStateHolder
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallServiceWithPaid
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallServiceWithoutPaid
import pl.privozo.onetaudio.core.internal.playstate.PlayStateSender
import pl.privozo.onetaudio.core.internal.playstate.PlayStateSynchronizer
import pl.privozo.onetaudio.core.internal.premium_state.PremiumStateProvider
import pl.privozo.onetaudio.core.internal.push.OnetAudioPushSettingsProvider
import pl.privozo.onetaudio.core.internal.push.OnetAudioPushSettingsProviderApi33
import pl.privozo.onetaudio.core.internal.push.PushManager
import pl.privozo.onetaudio.core.internal.push.PushNotificationRepository
import pl.privozo.onetaudio.core.internal.push.PushSettingsProvider
import pl.privozo.onetaudio.core.internal.tracking.EvroLioTracker
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper
import pl.privozo.onetaudio.core.player.MusicServiceConnection
import pl.privozo.onetaudio.core.player.MusicSourceResolver
import pl.privozo.onetaudio.core.player.OnetAudioContextMenuHandler
import pl.privozo.onetaudio.core.player.OverlayViewProvider
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.error_view.ErrorViewPresenter
import pl.privozo.onetaudio.core.ui.finish_playback.FinishPlaybackStateProvider
import pl.privozo.onetaudio.core.ui.new_observed.NewObservedStateProvider
import pl.privozo.onetaudio.core.ui.splash.link.LinkReader
import pl.privozo.onetaudio.core.utils.PaidFeaturesAvailabilityResolver
import pl.privozo.onetaudio.core.utils.Reachability
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's own preferences file; every repository that keeps settings reads and writes this one.
 */
private const val SHARED_PREFERENCES_NAME = "onet_audio_shared_preferences"

fun Context.provideSharedPreference(): SharedPreferences =
    getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

/**
 * Gson that reads the polymorphic sections, formats (podcast or brand) and PushPushGo label lists.
 */
internal fun provideGson(): Gson = GsonBuilder()
    .registerTypeAdapter(SectionDTO::class.java, SectionDTODeserializer())
    .registerTypeAdapter(FormatDTO::class.java, FormatDTODeserializer())
    .registerTypeAdapter(PushPushGoBulkLabelsDTO::class.java, PushPushGoBulkLabelsDeserializer())
    .create()

/**
 * Timeouts are the SESSION_* settings, in seconds.
 */
internal fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(Config.sessionConfiguration.connectTimeout, TimeUnit.SECONDS)
    .readTimeout(Config.sessionConfiguration.readTimeout, TimeUnit.SECONDS)
    .build()

/**
 * Retrofit needs a base URL that ends with a slash; one is added when the setting lacks it.
 */
internal fun provideRetrofit(baseUrl: String, okHttpClient: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
    .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
    .client(okHttpClient)
    .addConverterFactory(GsonConverterFactory.create(gson))
    .build()

/**
 * Everything below is created on first use, after the remote configuration has filled Config, so
 * the API and push URLs are the configured ones.
 */
val dataModule = module {
    // Local storage
    single<SharedPreferences> { androidContext().provideSharedPreference() }
    single { AppDatabase.getDatabase(androidContext()) }
    single { get<AppDatabase>().audioclubEpisodeStateDao() }
    single { get<AppDatabase>().downloadedEpisodeDao() }

    // Networking: one client and one Gson for the content API and the PushPushGo API
    single { provideOkHttpClient() }
    single { provideGson() }
    single { provideRetrofit(Config.audioConfiguration.apiUrl, get(), get()) }
    single { get<Retrofit>().create(AuthorApi::class.java) }
    single { get<Retrofit>().create(CategoryApi::class.java) }
    single { get<Retrofit>().create(EpisodeApi::class.java) }
    single { get<Retrofit>().create(LibsynApi::class.java) }
    single { get<Retrofit>().create(PlayStateApi::class.java) }
    single { get<Retrofit>().create(PodcastApi::class.java) }
    single { get<Retrofit>().create(SearchApi::class.java) }
    single { get<Retrofit>().create(SectionApi::class.java) }
    single { provideRetrofit(Config.pushConfiguration.apiUrl, get(), get()).create(PushApi::class.java) }

    // Data sources
    single { AuthorRemoteDataSource(get()) }
    single { CategoryRemoteDataSource(get()) }
    single { EpisodeRemoteDataSource(get()) }
    single { LibsynRemoteDataSource(get()) }
    single { PlayStateRemoteDataSource(get()) }
    single { PodcastRemoteDataSource(get()) }
    single { SearchRemoteDataSource(get()) }
    single { SectionRemoteDataSource(get()) }
    single { PushDataSource(get()) }

    // Repositories
    single { SettingsRepository(get()) }
    single { AuthorRepository(get()) }
    single { CategoryRepository(get()) }
    single { LibsynRepository(get()) }
    single { SearchRepository(get()) }
    single { SectionRepository(get()) }
    single { PushRepository(get()) }
    single { PlayStateRepository(get(), get(), get(), get()) }
    single { QueueRepository(get(), get(), get(), get(), get(), get(), get()) }
    single { EpisodeRepository(get(), get(), get(), get(), get(), get(), get(), get()) }
    single { PodcastRepository(get(), get(), get(), get(), get(), get(), get()) }

    // Account: O!Konto behind the app's account service
    single {
        OnetKontoProvider.initialize(androidContext(), Config.accountConfiguration.toOnetAccountConfiguration())
        OnetKontoProvider.onetKonto
    }
    single<AccountService> {
        OnetAccountService(androidApplication(), Config.accountConfiguration.toOnetAccountConfiguration())
    }

    // Paywall: the app's PAID_ENABLED switch chooses the service
    single<PaywallService> {
        if (Config.isPaidEnabled) PaywallServiceWithPaid(androidApplication()) else PaywallServiceWithoutPaid()
    }

    // Play state sync and the states the view models share, one instance each
    single { PlayStateSender(get()) }
    single { PlayStateSynchronizer(get(), get(), get()) }
    single { PremiumStateProvider(get(), get()) }
    single { FinishPlaybackStateProvider(get(), get(), get(), get(), get(), get()) }
    single { NewObservedStateProvider(get(), get()) }
    single { PaidFeaturesAvailabilityResolver(get(), get()) }
    single { LinkReader(get(), get(), get()) }

    // Push
    single { PushNotificationRepository(get()) }
    single<PushSettingsProvider> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OnetAudioPushSettingsProviderApi33(androidContext(), get())
        } else {
            OnetAudioPushSettingsProvider(androidContext(), get())
        }
    }
    single { PushManager(get(), get(), get(), get()) }

    // Player
    single { MusicServiceConnection() }
    single { MusicSourceResolver() }
    single { AudioPlayerWrapper() }
    single { OnetAudioContextMenuHandler() }
    single { OverlayViewProvider(androidContext(), get(), get()) }
    single { DownloadManager(androidContext(), get(), get(), get(), get()) }
    single { RadioStatusHolder() }

    // UI helpers
    single { ErrorViewPresenter(get()) }
    single { PremiumBottomSheetStateHolder() }
    single { ConvertSubscriptionRepository(get()) }
    single { EvroLioTracker() }
    single { Reachability(androidContext(), get()) }

    // Analytics: the interfaces log through Analytics in their default methods
    single<ActionsAnalytics> { object : ActionsAnalytics {} }
    single<ErrorAnalytics> { object : ErrorAnalytics {} }
    single<FinishPlaybackAnalytics> { object : FinishPlaybackAnalytics {} }
    single<LastStepAnalytics> { object : LastStepAnalytics {} }
    single<LoginAnalytics> { object : LoginAnalytics {} }
    single<MyEpisodeAnalytics> { object : MyEpisodeAnalytics {} }
    single<NewObservedAnalytics> { object : NewObservedAnalytics {} }
    single<PianoAnalytics> { object : PianoAnalytics {} }
    single<PlaybackSpeedAnalytics> { object : PlaybackSpeedAnalytics {} }
    single<PlayerAnalytics> { PlayerAnalyticsImplementation() }
    single<PodcastAnalytics> { object : PodcastAnalytics {} }
    single<PremiumSheetAnalytics> { object : PremiumSheetAnalytics {} }
    single<PushAnalytics> { object : PushAnalytics {} }
    single<ShareAnalytics> { object : ShareAnalytics {} }
    single<SleepTimerAnalytics> { object : SleepTimerAnalytics {} }
    single<WelcomeAnalytics> { object : WelcomeAnalytics {} }
    single { PodcastEpisodeAnalytics() }
}
