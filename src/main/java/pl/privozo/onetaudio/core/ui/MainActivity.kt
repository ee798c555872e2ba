/*
 * Hosts the app's single main screen: it wires navigation, the bottom bar, the premium and
 * subscription-conversion bottom sheets, the compact player view and a loading overlay, then
 * reacts to events from injected services. In onCreate the setup methods run in order, and each
 * registers LiveData observers or lifecycle-bound coroutines that route account, paywall, push,
 * connectivity, queue and player events into view updates, view model calls and analytics.
 * Context-menu selections from the player are dispatched on the current player item to sharing,
 * downloads, follow and my-episodes actions, or to navigation. onResume re-adds the keyboard
 * layout listener and consumes any deep-link data on the intent, and onPause removes the listener.
 * The player wrapper is disposed in onDestroy unless a shared flag asks to keep the player
 * expanded.
 */
package pl.privozo.onetaudio.core.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.internal.ui.context_menu.ContextMenuItem
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.lordator.android.lib.onetkonto.oauth.ProfileRefreshed
import pl.lordator.android.lib.onetkonto.oauth.ProfileUpdateFail
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedInFail
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedOut
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.databinding.ActivityMainBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.internal.analytics.AnalyticsState
import pl.privozo.onetaudio.core.internal.analytics.ErrorAnalytics
import pl.privozo.onetaudio.core.internal.analytics.MyEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PremiumSheetAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType.PLAYER
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEventData
import pl.privozo.onetaudio.core.internal.analytics.data.PremiumEventData
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetAction
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetDelegate
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetState.CLOSED
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetState.COLLAPSED
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetState.EXPANDED
import pl.privozo.onetaudio.core.internal.download.DownloadActionHandler
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.download.addEpisodeToDownloads
import pl.privozo.onetaudio.core.internal.paywall.PaywallBottomSheet
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.internal.push.PushLabelEvents
import pl.privozo.onetaudio.core.internal.push.PushManager
import pl.privozo.onetaudio.core.internal.push.PushOnBoardingActivity
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.internal.share.ShareManager
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper
import pl.privozo.onetaudio.core.player.MusicServiceConnection
import pl.privozo.onetaudio.core.player.OnetAudioContextMenuHandler
import pl.privozo.onetaudio.core.player.OverlayViewProvider
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.auth.AccessViewModel
import pl.privozo.onetaudio.core.ui.base.BannerNotificationsInterface
import pl.privozo.onetaudio.core.ui.base.BaseActivity
import pl.privozo.onetaudio.core.ui.base.LoadingView
import pl.privozo.onetaudio.core.ui.base.NoConnectionInterface
import pl.privozo.onetaudio.core.ui.dialog.OnSortOrderChangeListener
import pl.privozo.onetaudio.core.ui.dialog.SortOrderDialog
import pl.privozo.onetaudio.core.ui.discover.DiscoverFragment
import pl.privozo.onetaudio.core.ui.library.LibraryFragment
import pl.privozo.onetaudio.core.ui.main.MainActivityBottomNavigation
import pl.privozo.onetaudio.core.ui.main.MainActivityIntentWrapper
import pl.privozo.onetaudio.core.ui.main.PremiumSheetPresenter
import pl.privozo.onetaudio.core.ui.main.SearchKeyboardHelper
import pl.privozo.onetaudio.core.utils.EventObserver
import pl.privozo.onetaudio.core.utils.Reachability
import pl.privozo.onetaudio.core.utils.navigation.RequestNavigationListener
import pl.privozo.onetaudio.core.utils.applyBottomInsetPadding
import pl.privozo.onetaudio.core.utils.applyMainActivityBottomKeyboardInsets
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastEpisodeData
import java.util.Date
import kotlin.math.max

/**
 * Activity that owns the main navigation host and bottom sheets, and forwards player, account and
 * paywall events to the view models and analytics; it also serves as the sort-order delegate, the
 * no-connection and loading-view host, and the download action handler.
 */
class MainActivity : AppCompatActivity(), BaseActivity, SortOrderDialog.Delegate, NoConnectionInterface, LoadingView,
    DownloadActionHandler {

    /**
     * Injected lazily on first access; onCreate calls initialize on it before any other code here
     * uses it.
     */
    override val downloadManager: DownloadManager by inject()
    /**
     * Assigned in setupNavigation; onSortingChanged reads its child fragments, so it must not be
     * read before onCreate.
     */
    private lateinit var navHostFragment: NavHostFragment

    val viewModel: MainViewModel by viewModel()

    private val playerWrapper: AudioPlayerWrapper by inject()
    private val accessViewModel: AccessViewModel by viewModel()
    private val paywallService: PaywallService by inject()
    private val pushManager: PushManager by inject()
    internal val radioStatusHolder: RadioStatusHolder by inject()
    internal val actionsAnalytics: ActionsAnalytics by inject()
    private val premiumAnalytics: PremiumSheetAnalytics by inject()
    internal val errorAnalytics: ErrorAnalytics by inject()
    internal val musicServiceConnection: MusicServiceConnection by inject()
    private val overlayViewProvider: OverlayViewProvider by inject()
    override val podcastEpisodeAnalytics: PodcastEpisodeAnalytics by inject()
    private val myEpisodeAnalytics: MyEpisodeAnalytics by inject()
    private val podcastAnalytics: PodcastAnalytics by inject()
    val settingsRepository: SettingsRepository by inject()
    private val reachability: Reachability by inject()

    private val contextMenuHandler: OnetAudioContextMenuHandler by inject()

    /**
     * Built at construction with a reference to this activity; checkLinkedData reads episode,
     * podcast and offer data through it and removes each item after use.
     */
    private val intentWrapper = MainActivityIntentWrapper(this)
    private val bottomNavigation = MainActivityBottomNavigation()
    private val bottomSheetPresenter = PremiumSheetPresenter()
    private val searchKeyboardHelper = SearchKeyboardHelper()

    /**
     * Set in setupNavigation; the global layout listener and the context-menu and deep-link paths
     * navigate with it, so all of them depend on onCreate having run.
     */
    private lateinit var navController: NavController
    private lateinit var requestNavigationListener: RequestNavigationListener

    /**
     * Backing value for the no-connection flag; writing it does not refresh the view, so callers
     * follow the write with updateNoConnectionViewVisibility, as handleNoConnectionEvent does.
     */
    private var _shouldNoConnectionViewBeVisible = false
    override var shouldNoConnectionViewBeVisible: Boolean
        get() = _shouldNoConnectionViewBeVisible
        set(value) {
            _shouldNoConnectionViewBeVisible = value
        }

    /**
     * Item most recently passed to prepareForPlay; its value is pushed to currentlyStoppedEpisode
     * before the next item replaces it.
     */
    private var currentPlayerItem: PlayerItem? = null
    private val currentlyStoppedEpisode = MutableLiveData<PlayerItem>()
    private val currentlyPlayedItemLive = MutableLiveData<PlayerItem>()

    lateinit var binding: ActivityMainBinding

    private lateinit var requestResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Exposes the lifecycle scope, so coroutines launched through this property are cancelled when
     * the activity is destroyed.
     */
    override val coroutineScope: CoroutineScope
        get() = lifecycleScope

    /**
     * Kept as one instance so that onPause removes the same listener object that onResume added; a
     * new lambda each time could not be removed.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onGlobalLayout()
    }

    /**
     * Navigation from the player context menu pops the back stack down to the discover
     * destination, keeping discover itself because inclusive is false, so these screens always
     * open on top of discover.
     */
    private val contextMenuNavOptions = NavOptions.Builder()
        .setPopUpTo(R.id.navigation_discover, inclusive = false)
        .build()

    /**
     * Handles the premium teaser sheet, which the overlay view provider also reports to: login and
     * offer taps start the flow and log the tap, state changes drive the presenter and, on expand,
     * log the sheet opening and report a teaser impression.
     */
    private val premiumBottomSheetDelegate = object : OnetAudioBottomSheetDelegate {
        override fun onAction(action: OnetAudioBottomSheetAction) {
            RingLogger.info("Premium bottom sheet action: $action", RingLogCategory.UI)
            when (action) {
                is OnetAudioBottomSheetAction.Login -> {
                    // Passes this activity's class to the login flow.
                    accessViewModel.login(this@MainActivity.javaClass)
                    premiumAnalytics.loginButtonTapped(eventData())
                }

                is OnetAudioBottomSheetAction.ShowOffer -> {
                    // Uses the same promotion campaign code that the EXPANDED branch and
                    // onShowPremiumBanner report, so the offer and the teaser impression share one
                    // code.
                    onShowOfferClicked("app_onetAudio_premiumTeaser")
                    premiumAnalytics.offerButtonTapped(eventData())
                }

                is OnetAudioBottomSheetAction.StateChanged -> {
                    when (action.state) {
                        CLOSED -> bottomSheetPresenter.onActionClosed()

                        COLLAPSED -> {
                            // Collapse passes the current event data, unlike CLOSED, so the
                            // presenter can log with the podcast context.
                            bottomSheetPresenter.onActionCollapsed(eventData())
                        }

                        EXPANDED -> {
                            // Event data is built once here and reused, so the analytics call and
                            // the teaser report see the same podcast data and the same
                            // automatic-show-up flag.
                            eventData().let { eventData ->
                                premiumAnalytics.sheetOpened(premiumEventData = eventData)
                                viewModel.reportShowOfferTeaserEvent(
                                    eventData.episodeData,
                                    targetPromotionCampaignCode = "app_onetAudio_premiumTeaser"
                                )
                            }
                        }
                    }
                }

                is OnetAudioBottomSheetAction.Register -> {
                    // No Op
                }
            }
        }
    }

    /**
     * Handles the subscription-conversion sheet: login and register start the account flows, close
     * and collapse go to the presenter's converted-sheet handlers, and expand, show-offer and
     * other actions do nothing.
     */
    private val convertSubscriptionBottomSheetDelegate = object : OnetAudioBottomSheetDelegate {
        override fun onAction(action: OnetAudioBottomSheetAction) {
            RingLogger.info("Convert subscription bottom sheet action: $action", RingLogCategory.UI)
            when (action) {
                is OnetAudioBottomSheetAction.Login -> {
                    accessViewModel.login(this@MainActivity.javaClass)
                }

                is OnetAudioBottomSheetAction.Register -> {
                    accessViewModel.register(this@MainActivity.javaClass)
                }

                is OnetAudioBottomSheetAction.StateChanged -> {
                    when (action.state) {
                        CLOSED -> bottomSheetPresenter.onActionClosedConverted()

                        COLLAPSED -> {
                            bottomSheetPresenter.onActionCollapsedConverted()
                        }
                        else -> { }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Copies the fetched thumbnail onto the podcast passed in (a null details result leaves the
     * thumbnail null) and opens the podcast screen above discover using contextMenuNavOptions.
     */
    private fun onPodcastDetailsLoaded(podcastDTO: PodcastDTO, activity: MainActivity, it: PodcastDetailsDTO?) {
        podcastDTO.thumbnail = it?.thumbnail
        val data = bundleOf("podcast" to podcastDTO)
        activity.navController.navigate(R.id.navigation_podcast, data, contextMenuNavOptions)
    }

    /**
     * Copies both logo fields from the fetched brand details; when details is null, both logos
     * become null. The brand screen then opens above discover.
     */
    private fun onBrandDetailsLoaded(brandDTO: BrandDTO, activity: MainActivity, it: BrandDetailsDTO?) {
        brandDTO.logo = it?.logo
        brandDTO.logo_square = it?.logo_square
        val data = bundleOf("brand" to brandDTO)
        activity.navController.navigate(R.id.navigation_brand, data, contextMenuNavOptions)
    }

    /**
     * Runs only after the view model's add-to-my-episodes callback fires; it logs the addition as
     * made from the player's context menu and shows a confirmation banner.
     */
    private fun onEpisodeAddedToMyEpisodes(activity: MainActivity, it: PlayerItem) {
        activity.myEpisodeAnalytics.logMyEpisodeItemAdded(
            episode = it.toEpisodeDTO,
            inContextMenu = true,
            inPlayer = true
        )
        activity.showBannerEpisodeAddedToMyEpisodes()
    }

    /**
     * Counterpart of onEpisodeAddedToMyEpisodes for removal: it logs with the same context-menu
     * and player flags and shows the removal banner.
     */
    private fun onEpisodeRemovedFromMyEpisodes(activity: MainActivity, it: PlayerItem) {
        activity.myEpisodeAnalytics.logMyEpisodeItemRemoved(
            episode = it.toEpisodeDTO,
            inContextMenu = true,
            inPlayer = true
        )
        activity.showBannerEpisodeRemovedFromMyEpisodes()
    }

    /**
     * The radio signal is collected only while the activity is RESUMED; repeatOnLifecycle cancels
     * the block on pause and starts it again on the next resume.
     */
    private fun observeRadio() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                observeRadioPlaySignal()
            }
        }
    }

    /**
     * Invoked by requestResultLauncher when the push onboarding screen returns; it does not
     * inspect the result and follows the podcast, or failing that the brand, of the item now in
     * the player.
     */
    private fun onActivityResult(activity: MainActivity, result: ActivityResult) {
        RingLogger.info("Activity result: $result", RingLogCategory.UI)
        // Returns silently when nothing is loaded in the player, or when neither a podcast nor a
        // brand supplies an id and a type.
        val currentPlayerItem = playerWrapper.currentPlayerItem ?: return
        val podcast = currentPlayerItem.toEpisodeDTO.podcast
        val brand = currentPlayerItem.toEpisodeDTO.brand
        val id = podcast?.id ?: brand?.id ?: return
        val type = podcast?.type ?: brand?.type ?: return
        // Reuses the auto-push tag of an already saved favourite with the same id; when the show
        // is not saved yet, null is passed.
        val autoPushTag = settingsRepository.favouritePodcasts.firstOrNull { it.id == id }?.autoPushTag

        viewModel.follow(podcastId = id, type = type, autoPushTag = autoPushTag)
        podcastAnalytics.logPodcastAddedToObserved(
            PodcastEventData(
                podcastId = id,
                podcastTitle = currentPlayerItem.title,
                mediaType = type
            )
        )
    }

    private fun onBannerAction(activity: MainActivity, action: BannerNotificationsInterface.Action) {
        showBannerByAction(action)
    }

    /**
     * Teardown order: the view model, the radio holder and the overlay are released first, then
     * the player unless it is to stay expanded, and super.onDestroy runs last.
     */
    override fun onDestroy() {
        RingLogger.info("Activity onDestroy", RingLogCategory.UI)
        accessViewModel.onDestroy(this)
        radioStatusHolder.onDestroy()
        overlayViewProvider.dispose()
        // When Config.playerShouldBeExpanded is true, the player wrapper survives this destroy;
        // the flag is then cleared, so a later destroy disposes the player unless something sets
        // the flag again.
        if (!Config.playerShouldBeExpanded) {
            playerWrapper.dispose()
        }
        Config.playerShouldBeExpanded = false
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        RingLogger.info("New intent: $intent", RingLogCategory.UI)
        // Replaces the intent returned by getIntent, so the onResume that follows, and its
        // checkLinkedData call, see the new intent's data.
        setIntent(intent)
    }

    override fun onPause() {
        RingLogger.info("Activity onPause", RingLogCategory.UI)
        // Removing a listener from a ViewTreeObserver that is no longer alive throws
        // IllegalStateException, hence the isAlive check.
        if (binding.container.viewTreeObserver.isAlive) {
            binding.container.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        super.onPause()
    }

    /**
     * Each resume re-adds the layout listener removed in onPause, fetches the account profile,
     * consumes any pending deep link and tells the view model the home page is ready.
     */
    override fun onResume() {
        super.onResume()
        RingLogger.info("Activity onResume", RingLogCategory.UI)
        binding.container.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        accessViewModel.fetchProfile()
        checkLinkedData()
        viewModel.homePageReady()
    }

    /**
     * Order matters: the binding is inflated before every setup step that touches views, the
     * result launcher is registered before the activity starts (registerForActivityResult requires
     * this), and the download manager and player wrapper are initialized last, once all observers
     * exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RingLogger.info("Activity onCreate", RingLogCategory.UI)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        RingLogger.info("Registering for activity result", RingLogCategory.UI)
        requestResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(this, it)
        }
        setupNavigation()
        setupBottomSheets()
        setupObservers()
        observeContextMenu()
        observeRadio()
        initializePlayerView()
        applyInsets()
        accessViewModel.setupAccount(this@MainActivity)
        setupCollectingErrorsFromMusicServiceConnection()
        downloadManager.initialize()
        playerWrapper.initialize()
    }

    /**
     * Registers every observer with this activity as the lifecycle owner, so Android removes them
     * on destroy; flows for the queue and my episodes are collected only while the activity is at
     * least STARTED.
     */
    private fun setupObservers() {
        RingLogger.info("Setup observers", RingLogCategory.UI)
        setupToastObserver(this, viewModel)
        setupConnectionStatusObserver(this, viewModel)
        setupToastObserver(this, accessViewModel)
        accessViewModel.accountEvent.observe(this) {
            accountEventEmitted(it)
        }
        paywallService.subscriptionExpired.observe(this) {
            // Maps a null emission to false, so only an explicit true triggers the preview switch.
            subscriptionExpiredEmitted(it == true)
        }
        paywallService.subscriptionRenewed.observe(this) {
            subscriptionRenewedEmitted(it == true)
        }
        paywallService.subscriptionStatus.observe(this) {
            showOnetPremium(it)
            it?.let { status -> viewModel.onSubscriptionStatusUpdated(status) }
        }
        // distinctUntilChanged forwards only changes, so the view model is not told the same
        // push-enabled state twice in a row.
        pushManager
            .isPushEnabledLiveData
            .distinctUntilChanged()
            .observe(this) { isPushEnabled ->
                viewModel.pushEnabledStateEmitted(isEnabled = isPushEnabled, lifecycleOwner = this)
            }
        viewModel.favouritesPodcasts.observe(this, EventObserver { favourites ->
            onFavouritePodcastsChanged(favourites)
        })
        viewModel.favouriteEvents.observe(this) { event ->
            onFavouriteEvent(event)
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeQueueUpdates()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeMyEpisodes()
            }
        }
        // Connectivity is inverted here because handleNoConnectionEvent takes a not-connected
        // flag.
        reachability.isConnectionAvailable.observe(this) { isConnectionAvailable ->
            handleNoConnectionEvent(!isConnectionAvailable)
        }
        musicServiceConnection.showPremiumBanner
            .observe(this) {
                onShowPremiumBanner(it)
            }
    }

    /**
     * A null wrapper or null data clears the context menu's favourites to an empty list; the push
     * labels are then fetched again so they follow the new favourites.
     */
    private fun onFavouritePodcastsChanged(favourites: DataDTO<List<FormatDTO>>?) {
        RingLogger.info("Favourite podcasts observer received: $favourites", RingLogCategory.UI)
        contextMenuHandler.favouritePodcasts = favourites?.data.orEmpty()
        viewModel.fetchPushPushGoLabels(lifecycleOwner = this)
    }

    /**
     * SHOW_PUSH_ON_BOARDING opens onboarding for a result, and onActivityResult does the follow
     * when it returns; SUBSCRIBE_TO_PODCAST follows the current player item's show immediately,
     * with the same id, type and tag lookup.
     */
    private fun onFavouriteEvent(event: PushLabelEvents?) {
        RingLogger.info("Favourite events observer received: $event", RingLogCategory.UI)
        when (event) {
            PushLabelEvents.SHOW_PUSH_ON_BOARDING -> {
                requestResultLauncher.launch(PushOnBoardingActivity.getOnFollowPushOnBoardingIntent(this))
            }
            PushLabelEvents.SUBSCRIBE_TO_PODCAST -> {
                // Each of these returns exits the whole handler without following or logging when
                // the player item, id or type is missing.
                val currentPlayerItem = playerWrapper.currentPlayerItem ?: return
                val podcast = currentPlayerItem.toEpisodeDTO.podcast
                val brand = currentPlayerItem.toEpisodeDTO.brand
                val id = podcast?.id ?: brand?.id ?: return
                val type = podcast?.type ?: brand?.type ?: return
                val autoPushTag = settingsRepository.favouritePodcasts.firstOrNull { it.id == id }?.autoPushTag

                viewModel.follow(podcastId = id, type = type, autoPushTag = autoPushTag)
                podcastAnalytics.logPodcastAddedToObserved(
                    PodcastEventData(
                        podcastId = id,
                        podcastTitle = currentPlayerItem.title,
                        mediaType = type
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * The branch depends only on whether the full-screen player is visible: over it, the overlay
     * is shown and a teaser impression is reported here, otherwise the bottom sheet is expanded
     * and its delegate reports on EXPANDED.
     */
    private fun onShowPremiumBanner(value: Boolean) {
        if (musicServiceConnection.isFullScreenPlayerVisible()) {
            RingLogger.info("Show premium banner", RingLogCategory.UI)
            overlayViewProvider.show()
            viewModel.reportShowOfferTeaserEvent(
                podcastEpisodeEventData = eventData().episodeData,
                targetPromotionCampaignCode = "app_onetAudio_premiumTeaser"
            )
        } else {
            RingLogger.info("Expand premium banner", RingLogCategory.UI)
            binding.premiumBottomSheet.expand()
        }
        // Logs the sheet opening in both branches, with the automatic-show-up flag forced to true
        // whatever the sheet itself reports.
        premiumAnalytics.sheetOpened(premiumEventData = eventData().copy(isAfterAutomaticShowUp = true))
    }

    /**
     * By default the flag comes from the premium sheet's current state; callers that need a
     * different value copy the result, as onShowPremiumBanner does.
     */
    private fun eventData(
        afterAutomaticShowUp: Boolean = binding.premiumBottomSheet.isAfterAutomaticShowUp
    ) = PremiumEventData(getPodcastData(), afterAutomaticShowUp, AnalyticsState.eventScreen)

    /**
     * An active subscription switches the bottom bar to its alternative icons; a null status
     * counts as inactive. The presenter receives the raw status, null included.
     */
    private fun showOnetPremium(subscriptionStatus: SubscriptionStatus?) {
        RingLogger.info("Show Onet Premium", RingLogCategory.UI)
        binding.bottomNavigationView.setAlternativeIconSource(
            useAlternativeIcon = subscriptionStatus?.isActive() ?: false
        )

        bottomSheetPresenter.onShowOnetPremiumWithSubscription(subscriptionStatus)
    }

    private fun subscriptionExpiredEmitted(isSubscriptionExpired: Boolean) {
        RingLogger.info("Subscription expired emitted: $isSubscriptionExpired", RingLogCategory.UI)
        if (isSubscriptionExpired) {
            // Only items that need premium are affected; a free item keeps playing untouched.
            if (!playerWrapper.currentPlayerItem.isPremiumRequired()) return
            // Switches to the preview stream from the start. If the item has no preview URL,
            // playback is left as it is, but the log flag below is still reset.
            playerWrapper.currentPlayerItem?.previewUrl?.let { previewUrl ->
                playerWrapper.replace(url = previewUrl, position = 0L)
            }
            bottomSheetPresenter.setCouldLogPremiumBottomSheetClosed(false)
        }
    }

    private fun subscriptionRenewedEmitted(isSubscriptionRenewed: Boolean) {
        RingLogger.info("Subscription renewed emitted: $isSubscriptionRenewed", RingLogCategory.UI)
        if (isSubscriptionRenewed) {
            if (!playerWrapper.currentPlayerItem.isPremiumRequired()) return
            // Restores the full audio a little before the saved position: the position is 1000 ×
            // (item.position − 15), clamped at zero. For example, item.position 100 gives 85000
            // and item.position 10 gives 0.
            playerWrapper.currentPlayerItem?.let { item ->
                playerWrapper.replace(
                    url = item.audioUrl,
                    position = max(0L, 1000 * (item.position - 15))
                )
            }
            bottomSheetPresenter.setCouldLogPremiumBottomSheetClosed(false)
        }
    }

    /**
     * The view model gets the login state on every account event before the branch runs; failed
     * profile updates re-apply the current subscription status, logins and refreshes update the
     * auto-push labels, and failed logins and logouts clear all labels.
     */
    private fun accountEventEmitted(state: AccountEvent) {
        RingLogger.info("Account event emitted: $state", RingLogCategory.UI)
        viewModel.onLoginStatusUpdated(accessViewModel.isLogged())
        when (state) {
            is ProfileUpdateFail ->
                showOnetPremium(paywallService.subscriptionStatus.value)

            is UserLoggedIn, is ProfileRefreshed ->
                viewModel.updateAutoPushLabels(this)

            is UserLoggedInFail, is UserLoggedOut ->
                viewModel.clearAllLabels()

            else -> {}
        }
    }

    /**
     * setOnClickListener replaces any earlier listener, so only the last body passed here runs on
     * a retry tap.
     */
    fun setupRetryButtonListener(listenerBody: () -> Unit) {
        RingLogger.info("Setup retry button listener", RingLogCategory.UI)
        with(binding) {
            homePageErrorView.errorViewRetryButton.setOnClickListener {
                listenerBody()
            }
        }
    }

    /**
     * Called on every global layout pass while the activity is resumed; the helper receives the
     * navigation controller and the presenter to adjust for the keyboard.
     */
    private fun onGlobalLayout() {
        val binding = binding
        searchKeyboardHelper.onKeyboardChanged(binding, navController, bottomSheetPresenter)
    }

    /**
     * The presenter is initialized with the binding before the margin setup and before any
     * delegate can send it actions.
     */
    private fun setupBottomSheets() {
        RingLogger.info("Setup bottom sheets", RingLogCategory.UI)
        bottomSheetPresenter.init(premiumAnalytics, binding)
        bottomSheetPresenter.setupBottomMargin()
        with(binding) {
            premiumBottomSheet.setDelegate(premiumBottomSheetDelegate)
            // The overlay shares the premium sheet's delegate, so both paths lead to the same
            // login, offer and analytics handling.
            overlayViewProvider.delegate = premiumBottomSheetDelegate
            convertSubscriptionBottomSheet.setDelegate(convertSubscriptionBottomSheetDelegate)
        }
    }

    /**
     * Banner actions from the player wrapper are observed for the whole lifecycle, while music
     * service errors are collected only while the activity is RESUMED.
     */
    private fun setupCollectingErrorsFromMusicServiceConnection() {
        RingLogger.info("Setup collecting errors from music service connection", RingLogCategory.UI)
        val singleLiveEvent = playerWrapper.singleLiveEvent
        singleLiveEvent.observe(this) {
            onBannerAction(this, it)
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectMusicServiceErrors()
            }
        }
    }

    /**
     * On Discover or Library the global no-connection view stays hidden even when offline. For
     * example, offline on Discover gives hidden, and offline on any other screen gives visible.
     */
    override fun updateNoConnectionViewVisibility() {
        RingLogger.info("Update no connection view visibility", RingLogCategory.UI)
        if ((getCurrentFragment() is DiscoverFragment || getCurrentFragment() is LibraryFragment) && shouldNoConnectionViewBeVisible) {
            binding.noConnectionView.setVisible(false)
        } else {
            binding.noConnectionView.setVisible(shouldNoConnectionViewBeVisible)
        }
    }

    /**
     * Takes the first fragment held by the nav host's child manager; onSortingChanged instead
     * takes the last one.
     */
    private fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments?.get(0)
    }

    private fun setupNavigation() {
        RingLogger.info("Setup navigation", RingLogCategory.UI)
        // The container must hold a NavHostFragment; the cast throws otherwise.
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHostFragment = host
        navController = navHostFragment.navController
        requestNavigationListener = RequestNavigationListener(navHostFragment, navController)
        val bottomNavigationMenu = bottomNavigation.createBottomNavigation()
        val bottomViewNavigation = binding.bottomNavigationView
        // The bottom bar receives the menu built by bottomNavigation, the request listener and the
        // controller, so taps on its items go through that listener.
        bottomViewNavigation.setupBottomNavigationView(bottomNavigationMenu, requestNavigationListener, navController)
    }

    private fun initializePlayerView() {
        RingLogger.info("Initialize player view", RingLogCategory.UI)
        binding.newPlayerView.setContent(ComposableSingletons.`lambda-1`)
    }

    /**
     * Each item the handler emits is dispatched to onContextMenuItemSelected for as long as this
     * activity lives.
     */
    private fun observeContextMenu() {
        RingLogger.info("Start observing context menu", RingLogCategory.UI)
        val dataChanged = contextMenuHandler.contextMenuLiveData
        dataChanged.observe(this) { item ->
            onContextMenuItemSelected(item)
        }
    }

    /**
     * Every action works on the item currently in the player; when none is loaded, the selection
     * is ignored.
     */
    private fun onContextMenuItemSelected(item: ContextMenuItem) {
        val currentPlayerItem = playerWrapper.currentPlayerItem ?: return
        val podcast = currentPlayerItem.toEpisodeDTO.podcast
        val brand = currentPlayerItem.toEpisodeDTO.brand
        RingLogger.info("Context menu select item: $item", RingLogCategory.UI)
        when (item) {
            ContextMenuItem.Share -> {
                RingLogger.info("Context menu select Share", RingLogCategory.UI)
                ShareManager(this).shareEpisode(shareData = ShareData(currentPlayerItem), eventScreen = PLAYER, inContextMenu = true)
            }

            ContextMenuItem.Download -> {
                RingLogger.info("Context menu select Download", RingLogCategory.UI)
                downloadManager.addEpisodeToDownloads(
                    playerItem = currentPlayerItem,
                    isContextMenu = true,
                    inPlayer = true,
                    screenType = PLAYER
                )
                podcastEpisodeAnalytics.logEpisodeAddedToDownloads(
                    episode = currentPlayerItem.toEpisodeDTO,
                    eventScreen = PLAYER,
                    inContextMenu = true,
                    inPlayer = true
                )
                showBannerEpisodeAddedToDownloads()
            }

            ContextMenuItem.RemoveFromDownloaded -> {
                RingLogger.info("Context menu select RemoveFromDownloaded", RingLogCategory.UI)
                // The removal banner appears only after the manager reports removal through the
                // callback. The callback launches on a main-thread coroutine scope, so the banner
                // runs on the main dispatcher whichever thread calls it, while analytics are
                // logged at once.
                downloadManager.handleEpisodeRemoval(
                    episodeId = currentPlayerItem.episodeId,
                    callback = {
                        MainScope().launch {
                            showBannerEpisodeRemovedFromDownloads()
                        }
                    }
                )
                podcastEpisodeAnalytics.logEpisodeRemovedFromDownloads(
                    episode = currentPlayerItem.toEpisodeDTO,
                    eventScreen = PLAYER,
                    inContextMenu = true,
                    inPlayer = true
                )
            }

            ContextMenuItem.GoToEpisode -> {
                RingLogger.info("Context menu select GoToEpisode", RingLogCategory.UI)
                // The shared player is collapsed first, so the episode screen is visible beneath
                // it.
                val evroLioPlayer = EvroLioAudioPlayer.shared
                evroLioPlayer.collapsePlayer()
                val data = bundleOf("episode" to currentPlayerItem.toEpisodeDTO)
                navController.navigate(R.id.navigation_episode, data, contextMenuNavOptions)
            }

            is ContextMenuItem.GoToSeries -> {
                RingLogger.info("Context menu select GoToSeries", RingLogCategory.UI)
                val evroLioPlayer = EvroLioAudioPlayer.shared
                evroLioPlayer.collapsePlayer()
                // The podcast takes priority over the brand; when both are null, the player is
                // collapsed and nothing opens. Details load asynchronously and navigation waits
                // for the callback.
                if (podcast != null) {
                    viewModel.getPodcastDetails(podcast.id) { podcastDetailsDTO ->
                        onPodcastDetailsLoaded(podcast, this, podcastDetailsDTO)
                    }
                } else if (brand != null) {
                    viewModel.getBrandDetails(brand.id) { brandDTO ->
                        onBrandDetailsLoaded(brand, this, brandDTO)
                    }
                }
            }

            is ContextMenuItem.AddToObserved -> {
                RingLogger.info("Context menu select AddToObserved", RingLogCategory.UI)
                viewModel.onFollowClicked()
                showBannerEpisodeAddedToObserver()
            }

            is ContextMenuItem.RemoveFromObserved -> {
                RingLogger.info("Context menu select RemoveFromObserved", RingLogCategory.UI)
                // Returns before the view model, analytics and banner calls when neither the
                // podcast nor the brand gives an id and a type.
                val id = podcast?.id ?: brand?.id ?: return
                val type = podcast?.type ?: brand?.type ?: return
                val autoPushTag = settingsRepository.favouritePodcasts.firstOrNull { it.id == id }?.autoPushTag

                viewModel.onUnfollowClicked(podcastId = id, type = type, autoPushTag = autoPushTag)
                podcastAnalytics.logPodcastRemovedFromObserved(
                    PodcastEventData(
                        podcastId = id,
                        podcastTitle = currentPlayerItem.title,
                        mediaType = type
                    )
                )
                showBannerEpisodeRemovedFromObserver()
            }

            ContextMenuItem.AddToMyEpisodes -> {
                RingLogger.info("Context menu select AddToMyEpisodes", RingLogCategory.UI)
                viewModel.addToMyEpisodes(currentPlayerItem.episodeId) {
                    onEpisodeAddedToMyEpisodes(this, currentPlayerItem)
                }
            }

            ContextMenuItem.RemoveFromMyEpisodes -> {
                RingLogger.info("Context menu select RemoveFromMyEpisodes", RingLogCategory.UI)
                viewModel.removeFromMyEpisodes(currentPlayerItem.episodeId) {
                    onEpisodeRemovedFromMyEpisodes(this, currentPlayerItem)
                }
            }

            ContextMenuItem.MarkAsPlayed -> {
                RingLogger.info("Context menu select MarkAsPlayed", RingLogCategory.UI)
                podcastEpisodeAnalytics.logEpisodeMarkedAsPlayed(
                    episode = currentPlayerItem.toEpisodeDTO,
                    eventScreen = PLAYER,
                    inContextMenu = true
                )
                viewModel.episodeStateFullyPlayed(currentPlayerItem.toEpisodeDTO)
                showBannerMarkAsPlayed()
            }

            ContextMenuItem.MarkAsUnplayed -> {}

            else -> {}
        }
    }

    /**
     * Applies the result only when it succeeded and lastQueueUpdatedAt is strictly earlier than
     * the view model's stored time; equal times skip the update. Episodes without a file are
     * dropped before conversion, but the view model receives the full list.
     */
    internal fun updateQueue(result: Result<List<EpisodeDTO>>, lastQueueUpdatedAt: Date) {
        RingLogger.info("Update queue", RingLogCategory.UI)
        val shouldUpdateQueue = lastQueueUpdatedAt < viewModel.getQueueUpdatedAt()
        if (result.isSuccess && shouldUpdateQueue) {
            val episodes = result.getOrNull().orEmpty()
            val queueItems = episodes
                .filter { it.file != null }
                .map(playerWrapper::toEvroLioAudioPlayerItem)
            EvroLioAudioPlayer.shared.updateQueue(queueItems)
            viewModel.updateQueue(episodes)
        }
    }

    /**
     * The sheet carries the podcast data for analytics and is shown with the tag from the
     * paywall_tag string resource.
     */
    fun onShowOfferClicked(targetPromotionCampaignCode: String?) {
        RingLogger.info("On show offer clicked", RingLogCategory.UI)
        val paywallBottomSheet = PaywallBottomSheet.create(targetPromotionCampaignCode = targetPromotionCampaignCode).apply {
            podcastData = getPodcastData()
        }
        paywallBottomSheet.show(supportFragmentManager, baseContext.getString(R.string.paywall_tag))
    }

    /**
     * Prefers the saved player item and falls back to the last podcast click recorded in the view
     * model; the result is null when both are missing.
     */
    private fun getPodcastData(): PodcastEpisodeEventData? {
        return settingsRepository.playerItem?.toPodcastEpisodeData() ?: viewModel.lastClickPodcastEventData
    }

    /**
     * launchWhenCreated suspends the block until the lifecycle is at least CREATED, so the sheet
     * is shown only once the fragment manager belongs to a created activity.
     */
    fun openOffer(variant: String?) {
        RingLogger.info("Open offer: $variant", RingLogCategory.UI)
        lifecycleScope.launchWhenCreated {
            val paywallBottomSheet = PaywallBottomSheet.create(variant).apply {
            podcastData = getPodcastData()
        }
            paywallBottomSheet.show(supportFragmentManager, baseContext.getString(R.string.paywall_tag))
        }
    }

    private fun applyInsets() {
        RingLogger.info("Apply insets", RingLogCategory.UI)
        with(binding) {
            container.applyBottomInsetPadding()

            applyMainActivityBottomKeyboardInsets()
        }
    }

    /**
     * Deep-link data is handled in priority order (episode, then podcast, then offer), and each
     * item is removed after use so a later resume does not act on it again. At most one is handled
     * per call; for example, an intent with both an episode and a podcast opens the episode now
     * and the podcast on the next resume.
     */
    private fun checkLinkedData() {
        RingLogger.info("Check linked data", RingLogCategory.UI)
        val episode = intentWrapper.getEpisode()
        val podcast = intentWrapper.getPodcast()
        val shouldShowOffer = intentWrapper.shouldShowOffer()
        when {
            episode != null -> {
                intentWrapper.removeEpisode()
                val data = bundleOf("episode" to episode)
                navController.navigate(R.id.navigation_episode, data, null)
            }

            podcast != null -> {
                intentWrapper.removePodcast()
                val data = bundleOf("podcast" to podcast)
                navController.navigate(R.id.navigation_podcast, data, null)
            }

            shouldShowOffer -> {
                intentWrapper.removeShowOffer()
                openOffer(intentWrapper.getOfferText())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        RingLogger.info("Activity onStart", RingLogCategory.UI)
        viewModel.onLoginStatusUpdated(accessViewModel.isLogged())
    }

    /**
     * Forwards the new order only when the top fragment implements OnSortOrderChangeListener; any
     * other fragment ignores it.
     */
    override fun onSortingChanged(order: String) {
        RingLogger.info("On sorting changed: $order", RingLogCategory.UI)
        (navHostFragment.childFragmentManager.fragments.lastOrNull() as? OnSortOrderChangeListener)
            ?.onSortOrderChanged(order)
    }

    private fun updatePlayerItemThenSaveStateBeforeChangeItem() {
        RingLogger.info("Update player item then save state before change item", RingLogCategory.UI)
        currentPlayerItem?.let {
            currentlyStoppedEpisode.value = it
        }
    }

    /**
     * The previous item is published as stopped before the new one is stored and published, so
     * observers see the stopped item first; playback then starts on the new item.
     */
    fun prepareForPlay(newPlayerItem: PlayerItem) {
        RingLogger.info("Prepare for play: $newPlayerItem", RingLogCategory.UI)
        updatePlayerItemThenSaveStateBeforeChangeItem()
        currentPlayerItem = newPlayerItem
        currentlyPlayedItemLive.value = newPlayerItem
        currentPlayerItem?.let {
            playerWrapper.play(playerItem = it)
        }
    }

    override fun handleNoConnectionEvent(isNotConnected: Boolean) {
        RingLogger.info("Handle no connection event: $isNotConnected", RingLogCategory.UI)
        shouldNoConnectionViewBeVisible = isNotConnected
        updateNoConnectionViewVisibility()
    }

    /**
     * When showing, the overlay becomes visible before the animated indicator fades in; when
     * hiding, the indicator fades out and is gone before the overlay is hidden.
     */
    override fun showLoadingView(show: Boolean) {
        RingLogger.info("Show loading view: $show", RingLogCategory.UI)
        if (show) {
            RingLogger.debug("Show loading view", RingLogCategory.UI)
            with(binding.loadingView) {
                setVisible(show)
            }

            with(binding.avi) {
                startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
                this.visibility = View.VISIBLE
            }
        } else {
            RingLogger.debug("Hide loading view", RingLogCategory.UI)
            with(binding.avi) {
                startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out))
                this.visibility = View.GONE
            }
            with(binding.loadingView) {
                setVisible(show)
            }
        }
    }

    /**
     * Only a hidden keyboard restores the bottom sheet margin; while the keyboard is visible, the
     * margin is left unchanged.
     */
    fun handleSearchFragmentConstraintAdjustment(keyboardVisible: Boolean) {
        RingLogger.info("Handle search fragment constraint adjustment", RingLogCategory.UI)
        if (!keyboardVisible) {
            bottomSheetPresenter.setupBottomMargin()
        }
    }
}
