/*
 * Declares a Koin module that tells the container how to build each screen's ViewModel from
 * repositories, services and analytics objects it can already supply. Every entry is a viewModel
 * factory: when a screen asks Koin for that ViewModel, the lambda runs and each get call resolves
 * one constructor argument by type from the running container. Nothing here holds state, so any
 * sharing between ViewModels comes from the container handing out the same instance for a type,
 * such as PlayStateRepository, which most entries request. The EpisodeViewModel entry is the only
 * one that needs a caller-supplied EpisodeDTO among its parameters, and requesting it without one
 * makes first throw.
 */
package pl.privozo.onetaudio.core.di

import org.koin.dsl.module
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.AuthorRepository
import pl.privozo.onetaudio.core.data.repository.CategoryRepository
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.data.repository.PushRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.data.repository.SearchRepository
import pl.privozo.onetaudio.core.data.repository.SectionRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.internal.analytics.LastStepAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PushAnalytics
import pl.privozo.onetaudio.core.internal.analytics.ShareAnalytics
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.internal.playstate.PlayStateSynchronizer
import pl.privozo.onetaudio.core.internal.push.PushManager
import pl.privozo.onetaudio.core.internal.tracking.EvroLioTracker
import pl.privozo.onetaudio.core.player.MusicServiceConnection
import pl.privozo.onetaudio.core.ui.MainViewModel
import pl.privozo.onetaudio.core.ui.auth.AccessViewModel
import pl.privozo.onetaudio.core.ui.author.AuthorsViewModel
import pl.privozo.onetaudio.core.ui.brands.brand.BrandViewModel
import pl.privozo.onetaudio.core.ui.dialog.SortOrderViewModel
import pl.privozo.onetaudio.core.ui.discover.DiscoverViewModel
import pl.privozo.onetaudio.core.ui.episodes.EpisodesViewModel
import pl.privozo.onetaudio.core.ui.episodes.episode.EpisodeViewModel
import pl.privozo.onetaudio.core.ui.finish_playback.FinishEpisodesViewModel
import pl.privozo.onetaudio.core.ui.finish_playback.FinishPlaybackStateProvider
import pl.privozo.onetaudio.core.ui.library.LibraryViewModel
import pl.privozo.onetaudio.core.ui.new_observed.NewObservedStateProvider
import pl.privozo.onetaudio.core.ui.podcasts.PodcastsViewModel
import pl.privozo.onetaudio.core.ui.podcasts.podcast.PodcastViewModel
import pl.privozo.onetaudio.core.ui.profile.ProfileViewModel
import pl.privozo.onetaudio.core.ui.search.SearchViewModel
import pl.privozo.onetaudio.core.ui.splash.SplashViewModel
import pl.privozo.onetaudio.core.ui.splash.link.LinkReader
import pl.privozo.onetaudio.core.utils.PaidFeaturesAvailabilityResolver
import org.koin.androidx.viewmodel.dsl.viewModel

/**
 * Kept as a top-level value so it can be loaded into Koin together with the modules that define
 * every requested type; a missing definition only surfaces as an exception when that ViewModel is
 * first created.
 */
val viewModelModule = module {
    // Discover and FinishEpisodes both take FinishPlaybackStateProvider, and Discover and Library
    // both take NewObservedStateProvider, so these screens work on one provider object whenever
    // the container serves that type as a single instance.
    viewModel {
        DiscoverViewModel(
            get<PlayStateRepository>(),
            get<SectionRepository>(),
            get<FinishPlaybackStateProvider>(),
            get<NewObservedStateProvider>()
        )
    }

    viewModel {
        // MainViewModel takes the widest set of dependencies, eleven in all, mixing repositories
        // with push, account, tracking and play-state synchronisation, so any one unresolved type
        // stops it from being built.
        MainViewModel(
            get<SettingsRepository>(),
            get<PodcastRepository>(),
            get<EpisodeRepository>(),
            get<PushRepository>(),
            get<PlayStateRepository>(),
            get<PushManager>(),
            get<LastStepAnalytics>(),
            get<PlayStateSynchronizer>(),
            get<QueueRepository>(),
            get<AccountService>(),
            get<EvroLioTracker>()
        )
    }

    viewModel {
        SearchViewModel(
            get<CategoryRepository>(),
            get<SearchRepository>()
        )
    }

    viewModel {
        PodcastsViewModel(
            get<PodcastRepository>()
        )
    }

    viewModel {
        AuthorsViewModel(
            get<AuthorRepository>()
        )
    }

    viewModel {
        EpisodesViewModel(
            get<EpisodeRepository>(), get<PlayStateRepository>()
        )
    }

    viewModel {
        FinishEpisodesViewModel(
            get<PlayStateRepository>(),
            get<FinishPlaybackStateProvider>()
        )
    }

    viewModel {
        ProfileViewModel(
            get<SectionRepository>()
        )
    }

    viewModel {
        // Arguments are passed by position, so their order must follow the constructor's parameter
        // order.
        PodcastViewModel(
            get<SettingsRepository>(),
            get<PodcastRepository>(),
            get<EpisodeRepository>(),
            get<PlayStateRepository>(),
            get<PushRepository>(),
            get<PushManager>(),
        )
    }

    // The episode is handed over among the definition parameters.
    viewModel { params ->
        EpisodeViewModel(
            params.values.first { it is EpisodeDTO } as EpisodeDTO,
            get<QueueRepository>(),
            get<EpisodeRepository>(),
            get<PlayStateRepository>(),
            get<ActionsAnalytics>(),
            get<PaidFeaturesAvailabilityResolver>(),
            get<PaywallService>(),
            get<MusicServiceConnection>()
        )
    }

    // SplashViewModel takes no definition parameters, so it can be requested without passing
    // anything, unlike the episode entry above.
    viewModel {
        SplashViewModel(
            get<SettingsRepository>(),
            get<PaywallService>(),
            get<PushManager>(),
            get<LinkReader>(),
            get<PushAnalytics>(),
            get<ShareAnalytics>()
        )
    }

    viewModel {
        SortOrderViewModel(
            get<SettingsRepository>()
        )
    }

    viewModel {
        LibraryViewModel(
            get<SettingsRepository>(),
            get<QueueRepository>(),
            get<EpisodeRepository>(),
            get<PlayStateRepository>(),
            get<PodcastRepository>(),
            get<PushRepository>(),
            get<PushManager>(),
            get<NewObservedStateProvider>()
        )
    }

    // BrandViewModel asks for the same six types as PodcastViewModel but in a different order:
    // Settings, Episode, PlayState, Podcast, Push, PushManager instead of Settings, Podcast,
    // Episode, PlayState, Push, PushManager.
    viewModel {
        BrandViewModel(
            get<SettingsRepository>(),
            get<EpisodeRepository>(),
            get<PlayStateRepository>(),
            get<PodcastRepository>(),
            get<PushRepository>(),
            get<PushManager>(),
        )
    }

    // AccessViewModel depends only on AccountService, the same type MainViewModel receives.
    viewModel {
        AccessViewModel(
            get<AccountService>()
        )
    }
}
