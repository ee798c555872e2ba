/*
 * Shows the currently playing AudioSource item, either a podcast episode or a radio stream, as a
 * full-screen dialog with cover art, titles, a seek bar and elapsed and total times, and sends
 * user actions to viewModel.delegateToMainPlayer. Setup runs in order: onCreate sets the style,
 * onCreateView creates the binding, and onViewCreated calls setupBinding, then the radio setup,
 * then setupObservers, then account and cast setup. setupBinding sets isRadio, and everything
 * after it depends on that flag. The isRadio and progress fields are shared state, and progress is
 * cached so the views can be repainted later, in onStart. Changes in subscription status move the
 * premium banner margin, toggle the download and settings buttons, and recompute the total time,
 * because duration depends on the subscription.
 */
package pl.privozo.onetaudio.core.player.ui

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.cast.framework.CastButtonFactory
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.FragmentFullscreenPlayerBinding
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PremiumSheetAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.analytics.data.PremiumEventData
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastEpisodeData
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetAction
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetDelegate
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetState
import pl.privozo.onetaudio.core.internal.download.DownloadActionHandler
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.paywall.PaywallBottomSheet
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.player.AudioSource
import pl.privozo.onetaudio.core.radio.model.RadioStatus
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.DownloadButton
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.ui.auth.AccessViewModel
import pl.privozo.onetaudio.core.ui.base.BaseView
import pl.privozo.onetaudio.core.ui.dialog.sleeper.EpisodePause
import pl.privozo.onetaudio.core.ui.dialog.sleeper.SleeperEvent
import pl.privozo.onetaudio.core.ui.dialog.sleeper.SleeperOff
import pl.privozo.onetaudio.core.ui.dialog.sleeper.SleeperOn
import pl.privozo.onetaudio.core.ui.dialog.sleeper.SleeperState
import pl.privozo.onetaudio.core.ui.dialog.sleeper.SleeperUpdate
import pl.privozo.onetaudio.core.utils.PaidFeaturesAvailabilityResolver
import pl.privozo.onetaudio.core.utils.hideViews
import pl.privozo.onetaudio.core.utils.setMargins
import pl.privozo.onetaudio.core.utils.setupCover

/**
 * The overridden properties give the implemented interfaces their dependencies, a coroutine scope
 * and a context, which the download add, cancel and remove calls below rely on.
 */
@Suppress("TooManyFunctions")
class FullscreenPlayerFragment : AppCompatDialogFragment(), BaseView, DownloadActionHandler {

    /**
     * This is resolved with Koin's inject, not viewModel like accessViewModel, so its lifetime
     * follows its Koin definition rather than this fragment's ViewModelStore.
     */
    private val viewModel by inject<FullscreenPlayerViewModel>()
    private val accessViewModel by viewModel<AccessViewModel>()
    private val paywallService by inject<PaywallService>()
    private val premiumAnalytics by inject<PremiumSheetAnalytics>()
    private val sleeperState by inject<SleeperState>()
    private val paidFeaturesAvailabilityResolver by inject<PaidFeaturesAvailabilityResolver>()
    private val statusHolder by inject<RadioStatusHolder>()
    /**
     * Stays false until setupBinding reads the arguments, so it only holds its real value from
     * onViewCreated on.
     */
    private var isRadio = false
    /**
     * Last known playback position in seconds. It can be updated while the views are hidden and is
     * then drawn in onStart.
     */
    private var progress = 0

    private lateinit var binding: FragmentFullscreenPlayerBinding

    override val downloadManager by inject<DownloadManager>()

    override val podcastEpisodeAnalytics by inject<PodcastEpisodeAnalytics>()

    /**
     * Uses the view lifecycle, so reading it when the fragment has no view throws, and coroutines
     * launched here are cancelled when the view is destroyed.
     */
    override val coroutineScope: CoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    override val viewContext: Context?
        get() = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be called before the dialog is created, which is why it sits in onCreate rather
        // than in a later callback.
        setStyle(STYLE_NORMAL, R.style.AudioClub_Theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_fullscreen_player, container)
        // Every later method uses binding, so none of them may run before this assignment.
        binding = FragmentFullscreenPlayerBinding.bind(view)
        return view
    }

    override fun onDestroy() {
        // Paired with setupAccount(this) in onViewCreated. It runs before super.onDestroy.
        accessViewModel.onDestroy(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Repaints the cached position, which setProgress or updateProgressViewsWhenVisible may
        // have changed while the dialog was not visible.
        updateProgressViews(progress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: it sets isRadio, which both the check below and the radio branch of
        // setupObservers read.
        setupBinding()
        if (isRadio)
            setupRadio()
        setupObservers()
        accessViewModel.setupAccount(this)
        CastButtonFactory.setUpMediaRouteButton(requireActivity().applicationContext, binding.mediaRouteButton)
    }

    /**
     * isRadio comes out true only when the arguments bundle is null. A bundle that lacks the
     * IS_RADIO key makes getBoolean return false, so it is treated as a podcast. After that, the
     * remaining bind steps configure views, data, listeners and the play icon.
     */
    private fun setupBinding() {
        // Missing arguments are treated as radio playback
        isRadio = !(arguments?.getBoolean("IS_RADIO") == false)
        binding.premiumBottomSheet.setDelegate(premiumBottomSheetDelegate)
        // Without a subscription, the bottom margin leaves room for the premium banner.
        setupBottomMargin(!isSubscriptionActive())
        binding.shareImageView.visibility = if (isRadio) View.GONE else View.VISIBLE
        binding.mediaRouteButton.setAlwaysVisible(true)
        resolveButtonsVisibility()
        bindData()
        bindSeekBarListener()
        bindClickListeners()
        bindPlayerState()
    }

    /**
     * Created with the fragment but only touches binding when the sheet reports an action.
     * COLLAPSED keeps the banner margin and logs a close, CLOSED removes the margin, EXPANDED only
     * logs an open, and any other state is ignored.
     */
    private val premiumBottomSheetDelegate = object : OnetAudioBottomSheetDelegate {
        override fun onAction(action: OnetAudioBottomSheetAction) {
            when (action) {
                is OnetAudioBottomSheetAction.Login -> {
                    accessViewModel.login(this@FullscreenPlayerFragment::class.java)
                    premiumAnalytics.loginButtonTapped(eventData())
                }
                is OnetAudioBottomSheetAction.ShowOffer -> {
                    onShowOfferClicked()
                    premiumAnalytics.offerButtonTapped(eventData())
                }
                is OnetAudioBottomSheetAction.StateChanged -> {
                    when (action.state) {
                        OnetAudioBottomSheetState.COLLAPSED -> {
                            setupBottomMargin(true)
                            premiumAnalytics.sheetClosed(eventData())
                        }
                        OnetAudioBottomSheetState.CLOSED -> setupBottomMargin(false)
                        OnetAudioBottomSheetState.EXPANDED -> premiumAnalytics.sheetOpened(eventData())
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * The default argument is read at each call, so it reflects the flag that showPremiumSheet
     * sets before expanding the sheet.
     */
    private fun eventData(afterAutomaticShowUp: Boolean = binding.premiumBottomSheet.isAfterAutomaticShowUp) =
        PremiumEventData(
            AudioSource.currentPlayerItem?.toPodcastEpisodeData(),
            afterAutomaticShowUp,
            "FULLSCREEN_PLAYER"
        )

    private fun setupRadio() {
        setupRadioViews(binding)
        hideNotRadioViews(binding)
    }

    private fun setupObservers() {
        // Speed changes relabel the button. The observers below use the fragment itself as the
        // lifecycle owner.
        AudioSource.currentPlaybackSpeedLiveData
            .observe(this) {
                binding.playbackSpeedButton.text = getPodcastSpeedString(it)
            }
        sleeperState
            .event
            .observe(this) { setupSleeperIconThenResetProgressWhenPause(it) }
        if (isRadio) {
            statusHolder.status
                .observe(this) { radioStatus ->
                    when {
                        // Playing, Paused, MetadataUpdated and Unavailable redraw the cover and
                        // names. Stopped only hides the podcast controls, and any other status is
                        // ignored.
                        radioStatus is RadioStatus.Playing || radioStatus is RadioStatus.Paused || radioStatus is RadioStatus.MetadataUpdated || radioStatus is RadioStatus.Unavailable ->
                            setupRadioViews(binding)

                        radioStatus is RadioStatus.Stopped -> {
                            hideNotRadioViews(binding)
                        }
                    }
                }
        }
        // Duration depends on the subscription, so a status change also recomputes the total time
        // and the seek bar maximum.
        paywallService.subscriptionStatus
            .observe(this) {
                setupBottomMargin(!it.isActive)
                resolveButtonsVisibility()
                updateTotalTime()
            }
    }

    /**
     * Episode data is handed to the paywall only when the delegate exists and
     * shouldPlayImmediately is true; otherwise the paywall receives null.
     */
    private val podcastData get() = if (viewModel.delegateToMainPlayer?.shouldPlayImmediately == true) {
        AudioSource.currentPlayerItem?.toPodcastEpisodeData()
    } else {
        null
    }

    /**
     * Matches exact float values. For example, 1.3f or 1f both fall to the else branch and show
     * the 1x label.
     */
    private fun getPodcastSpeedString(speed: Float) = requireContext().getString(
        when (speed) {
            .75f -> R.string.playback_speed_075
            1.25f -> R.string.playback_speed_125
            1.5f -> R.string.playback_speed_150
            1.75f -> R.string.playback_speed_175
            2f -> R.string.playback_speed_200
            else -> R.string.playback_speed_100
        }
    )

    /**
     * A live radio stream has no seekable position, so seeking, speed and timing views are hidden.
     */
    private fun hideNotRadioViews(binding: FragmentFullscreenPlayerBinding) {
        binding.run {
            hideViews(
                backwardButton,
                forwardButton,
                playbackSpeedButton,
                progress,
                elapsedTimeTextView,
                totalTimeTextView,
            )
        }
    }

    /**
     * Seeds the seek bar from the current item's duration and position, both in seconds. It then
     * collects the downloaded-episodes flow for the view's lifetime and passes the entry whose
     * episodeId matches, or null if there is none, to the download button. Because it uses
     * viewLifecycleOwner, it needs an existing view.
     */
    fun bindData() {
        AudioSource.currentPlayerItem?.run {
            bindImages(this)
            binding.progress.max = duration(isSubscriptionActive()).toInt()
            updateProgressViews(position.toInt())
            binding.episodeNameTextView.text = title
            binding.podcastNameTextView.text = subtitlePodcastTitle
            updateTotalTime()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.downloadedEpisodesFlow.collectLatest { downloadedEpisodes ->
                AudioSource.currentPlayerItem?.let { playerItem ->
                    downloadedEpisodes
                        .firstOrNull { it.episodeId == playerItem.episodeId }.let {
                            binding.downloadButton.updateStatus(it)
                        }
                }
            }
        }
    }

    /**
     * For example, a duration of 3725 seconds is shown as 1:02:05. The seek bar maximum is reset
     * to the same value so the two stay consistent.
     */
    private fun updateTotalTime() {
        AudioSource.currentPlayerItem?.let {
            binding.totalTimeTextView.text = DateUtils.formatElapsedTime(
                it.duration(
                    isSubscriptionActive()
                )
            )
            binding.progress.max = it.duration(isSubscriptionActive()).toInt()
        }
    }

    /**
     * Reads the playing state once per call; the icon does not update on its own afterwards.
     */
    fun bindPlayerState() {
        if (viewModel.isPlaying()) {
            binding.playButton.setImageResource(R.drawable.ic_ac_player_pause)
        } else {
            binding.playButton.setImageResource(R.drawable.ic_ac_player_play)
        }
    }

    private fun setButtonsVisibility(visibility: Int) {
        binding.downloadButton.visibility = visibility
        binding.settingsButton.visibility = visibility
    }

    /**
     * Radio always hides download and settings. For podcasts, the resolver decides.
     */
    private fun resolveButtonsVisibility() {
        if (isRadio) {
            setButtonsVisibility(View.GONE)
        } else {
            if (paidFeaturesAvailabilityResolver.shouldDownloadButtonBeVisible) {
                setButtonsVisibility(View.VISIBLE)
            } else {
                setButtonsVisibility(View.GONE)
            }
        }
    }

    private fun isSubscriptionActive() =
        paywallService.isSubscriptionActive()

    /**
     * If there is no delegate, no listener is attached at all, including the collapse button. The
     * share button is wired only for podcasts.
     */
    private fun bindClickListeners() {
        viewModel.delegateToMainPlayer?.let { delegate ->
            binding.run {
                collapseButton.setOnClickListener {
                    dismiss()
                }
                sleeperButton.setOnClickListener {
                    delegate.onSleeperButtonClicked()
                }
                backwardButton.setOnClickListener {
                    delegate.onBackwardClicked()
                }
                playButton.setOnClickListener {
                    delegate.onPlayClicked()
                }
                forwardButton.setOnClickListener {
                    delegate.onForwardClicked()
                }
                playbackSpeedButton.setOnClickListener {
                    delegate.onPlaybackSpeedButtonClicked()
                }
                settingsButton.setOnClickListener {
                    delegate.onSettingsClicked()
                }
                if (!isRadio) {
                    shareImageView.setOnClickListener {
                        delegate.onShareClicked()
                    }
                }
                downloadButton.setOnStartDownloadListener {
                    AudioSource.currentPlayerItem?.let {
                        addEpisodeToDownloads(it.toEpisodeDTO, false, EventScreenType.FULLSCREEN_PLAYER)
                    }
                }
                downloadButton.setOnCancelDownloadListener {
                    AudioSource.currentPlayerItem?.let {
                        cancelEpisodeDownloading(it.toEpisodeDTO, false, EventScreenType.FULLSCREEN_PLAYER)
                    }
                }
                // When there is no current item, completion(false) is still called, so the button
                // always gets a result.
                downloadButton.setOnRemoveDownloadListener(object : DownloadButton.OnRemoveDownloadListener {
                    override fun onRemove(view: View, completion: (Boolean) -> Unit) {
                        AudioSource.currentPlayerItem?.let {
                            removeEpisodeFromDownloads(it.toEpisodeDTO, false, EventScreenType.FULLSCREEN_PLAYER, completion)
                        } ?: completion.invoke(false)
                    }
                })
            }
        }
    }

    /**
     * The sheet is shown on the parent fragment manager, under the paywall tag string.
     */
    private fun onShowOfferClicked() {
        PaywallBottomSheet.create().apply {
            setPodcastData(this@FullscreenPlayerFragment.podcastData)
        }.show(
            parentFragmentManager,
            context?.getString(R.string.paywall_tag)
        )
    }

    /**
     * The SeekBar works in seconds and the delegate receives milliseconds. For example, a thumb at
     * 90 is sent as 90000. A null seekBar counts as position 0.
     */
    private fun bindSeekBarListener() {
        binding.progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: 0
                viewModel.delegateToMainPlayer?.onStartChangingPosition(progress.toLong() * 1000)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: 0
                viewModel.delegateToMainPlayer?.onStopChangingPosition(progress.toLong() * 1000)
            }
        })
    }

    /**
     * On and update events show the on icon, off and episode-pause events show the off icon, and
     * any other event returns early without changing anything. An episode pause also resets the
     * position to 0.
     */
    private fun setupSleeperIconThenResetProgressWhenPause(event: SleeperEvent) {
        val icon = when {
            event is SleeperOn || event is SleeperUpdate -> {
                R.drawable.ic_sleeper_on
            }
            event is SleeperOff || event is EpisodePause -> {
                R.drawable.ic_sleeper_off
            }
            else -> return
        }
        binding.sleeperButton.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                icon
            )
        )
        if (event is EpisodePause) {
            updateProgressViews(0)
        }
    }

    /**
     * Loads the same URL twice: once blurred into the background view and once with rounded
     * corners into the cover view. DATA caching stores the source data, so the second request can
     * reuse it. A blank URL only clears the cover view, and a null context skips loading entirely.
     */
    private fun bindImages(playerItem: PlayerItem) {
        context?.let { context ->
            val glide = Glide.with(context)
            if (playerItem.coverUrl.isNullOrBlank()) {
                glide.clear(binding.coverImageView)
            } else {
                RingLogger.info("Load cover image ${playerItem.coverUrl}", RingLogCategory.UI)
                glide.load(playerItem.coverUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .priority(Priority.HIGH)
                    .transform(CenterCrop())
                    .apply(RequestOptions().transform(BlurTransformation()))
                    .into(binding.backgroundCoverImageView)
                RingLogger.info("Load cover background image ${playerItem.coverUrl}", RingLogCategory.UI)
                glide.load(playerItem.coverUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .priority(Priority.HIGH)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(
                            context.resources.getDimensionPixelSize(
                                R.dimen.audioclub_player_small_cover_corner_radius
                            )
                        )
                    )
                    .into(binding.coverImageView)
            }
        }
    }

    /**
     * Keeps the cached value, the SeekBar and the elapsed text in step. For example, 65 is shown
     * as 01:05.
     */
    private fun updateProgressViews(progress: Int) {
        this.progress = progress
        binding.progress.progress = progress
        binding.progress.invalidate()
        binding.elapsedTimeTextView.text = DateUtils.formatElapsedTime(progress.toLong())
    }

    /**
     * Called from observers and the sheet delegate, so it returns early when the fragment is not
     * attached. The bottom margin is either the banner height or 0.
     */
    private fun setupBottomMargin(withBanner: Boolean) {
        if (!isAdded)
            return
        binding.fullScreenPlayer.setMargins(
            bottom = if (withBanner)
                binding.fullScreenPlayer.resources.getDimension(
                    R.dimen.onet_premium_banner_height
                ).toInt()
            else
                0
        )
    }

    /**
     * Takes the cover and names from the radio status holder and hides the podcast controls on
     * every call.
     */
    private fun setupRadioViews(binding: FragmentFullscreenPlayerBinding) {
        Glide.with(this).setupCover(
            statusHolder.currentRadio?.coverImageUrl,
            binding.coverImageView,
            false
        )
        binding.episodeNameTextView.text = statusHolder.auditionName
        binding.podcastNameTextView.text = statusHolder.streamName
        hideNotRadioViews(binding)
    }

    /**
     * Only stores the value; it reaches the views on the next onStart.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
    }

    /**
     * Marks the show-up as automatic before expanding, so the sheet's analytics events report it
     * that way.
     */
    fun showPremiumSheet() {
        binding.premiumBottomSheet.run {
            isAfterAutomaticShowUp = true
            expand()
        }
    }

    /**
     * Always stores the value, but repaints only while the dialog is visible; otherwise onStart
     * draws it later.
     */
    fun updateProgressViewsWhenVisible(progress: Int) {
        this.progress = progress
        if (isVisible)
            updateProgressViews(progress)
    }
}
