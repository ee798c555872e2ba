/*
 * A fullscreen player dialog that shows the current audio's cover, titles, times and seek
 * position, and passes play, rewind, fast-forward and seek gestures to a Delegate set by the host.
 * The host writes currentAudioData, isPlaying and progress, then calls bindData, bindPlayerState
 * or bindProgress to push them into the views; setupBinding runs all three once when the view is
 * built. The dialog also hosts a premium banner. It listens to PaywallService from onCreateView
 * until onDestroy and redraws the banner and the player's bottom margin when the configuration or
 * subscription status changes. Login state and a shared automatic-show flag toggle parts of the
 * banner, and analytics events are tagged with the fullscreen player screen.
 */
package pl.privozo.onetaudio.core.player.ui

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import dialog.BaseDialogFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedOut
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.ViewAudioclubFullscreenPlayerBinding
import pl.privozo.onetaudio.core.databinding.ViewOnetPremiumBinding
import pl.privozo.onetaudio.core.internal.analytics.Analytics
import pl.privozo.onetaudio.core.internal.analytics.EventNames
import pl.privozo.onetaudio.core.internal.analytics.EventScreens
import pl.privozo.onetaudio.core.internal.analytics.PodcastData
import pl.privozo.onetaudio.core.internal.analytics.logEvent
import pl.privozo.onetaudio.core.internal.analytics.toPodcastData
import pl.privozo.onetaudio.core.internal.paywall.PaywallBottomSheet
import pl.privozo.onetaudio.core.internal.paywall.PaywallService
import pl.privozo.onetaudio.core.internal.paywall.PaywallServiceListener
import pl.privozo.onetaudio.core.internal.paywall.hidePremiumOffer
import pl.privozo.onetaudio.core.internal.paywall.setup
import pl.privozo.onetaudio.core.internal.paywall.showOnetPremium
import pl.privozo.onetaudio.core.internal.paywall.showPremiumOffer
import pl.privozo.onetaudio.core.internal.paywall.PremiumBottomSheetStateHolder
import pl.privozo.onetaudio.core.internal.paywall.ViewOnetPremiumBindingListener
import pl.privozo.onetaudio.core.player.AudioData
import pl.privozo.onetaudio.core.ui.auth.AccessViewModel
import pl.privozo.onetaudio.core.utils.setMargins

import transformations.CoverBackgroundTransformation

internal class AudioclubFullscreenPlayerView : BaseDialogFragment(), ViewOnetPremiumBindingListener, PaywallServiceListener {

    /**
     * Stays null until setDelegate is called, so button taps and seeks before then are dropped.
     */
    private var delegate: Delegate? = null
    var currentAudioData: AudioData? = null
    var isPlaying = false
    /**
     * Elapsed time in seconds, as used by the seek bar and formatElapsedTime; 75 shows as "01:15".
     */
    var progress = 0
    /**
     * Only when true does podcastData carry the current audio's data to the paywall sheet and to
     * analytics.
     */
    var isPlayImmediately = false

    private lateinit var binding: ViewAudioclubFullscreenPlayerBinding
    private lateinit var onetPremiumBinding: ViewOnetPremiumBinding

    private val paywallService: PaywallService by inject()
    private val premiumBottomSheetStateHolder: PremiumBottomSheetStateHolder by inject()

    /**
     * Recomputed on each read from isPlayImmediately and currentAudioData, so it follows later
     * changes to either.
     */
    private val podcastData: PodcastData?
        get() = if (isPlayImmediately) {
            currentAudioData?.toPodcastData()
        } else {
            null
        }

    private val accessViewModel: AccessViewModel by viewModel()

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AudioClub_Player_Theme_FullscreenPlayer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ViewAudioclubFullscreenPlayerBinding.inflate(inflater, container, false)
        onetPremiumBinding = binding.premiumView
        // Paired with the removal in onDestroy; between the two, status changes reach
        // showOnetPremium.
        paywallService.addPaywallServiceListener(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The premium views get this fragment as their listener before the observers below start
        // changing their visibility.
        onetPremiumBinding.setup(listener = this)
        setupBinding()
        setupObserver()
        accessViewModel.setupAccount(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        paywallService.removePaywallServiceListener(this)
        accessViewModel.onDestroy(this)
        super.onDestroy()
    }

    private fun setupBinding() {
        binding.collapseButton.setOnClickListener { dismiss() }
        binding.playButton.setOnClickListener { delegate?.onPlayClicked() }
        binding.rewindButton.setOnClickListener { delegate?.onRewindClicked() }
        binding.fastForwardButton.setOnClickListener { delegate?.onFastForwardClicked() }
        // onProgressChanged is empty, so drags move neither the elapsed text nor the player; the
        // delegate only hears where a drag starts and ends.
        binding.progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: 0
                // The seek bar counts seconds and the delegate takes milliseconds, so a thumb at
                // 90 sends 90000.
                delegate?.onStartChangingPosition(progress * 1000L)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: 0
                delegate?.onStopChangingPosition(progress * 1000L)
            }
        })

        bindData()
        bindPlayerState()
        bindProgress()
    }

    private fun setupObserver() {
        // Tied to the view lifecycle; account events other than logged in or logged out leave the
        // banner's not-logged view as it is.
        accessViewModel.accountEvent.observe(viewLifecycleOwner) {
            if (it is UserLoggedIn) {
                onetPremiumBinding.onetPremiumNotLogged.isVisible = false
            } else if (it is UserLoggedOut) {
                onetPremiumBinding.onetPremiumNotLogged.isVisible = true
            }
        }
        // This observer uses the fragment as its lifecycle owner, not viewLifecycleOwner. True
        // shows the premium offer and false hides it.
        premiumBottomSheetStateHolder.isAfterAutomaticShowUp.observe(this) {
            if (it) {
                onetPremiumBinding.showPremiumOffer(this)
            } else {
                onetPremiumBinding.hidePremiumOffer()
            }
        }
    }

    /**
     * The two callbacks either clear the player's bottom margin or reserve the banner height.
     * showOnetPremium picks one from isActive, which is null when no status is known.
     */
    private fun showOnetPremium(status: SubscriptionStatus?) {
        onetPremiumBinding.showOnetPremium(status?.isActive, {
            binding.fullScreenPlayer.setMargins(bottom = 0)
        }, {
            binding.fullScreenPlayer.setMargins(bottom = resources.getDimension(R.dimen.onet_premium_banner_height).toInt())
        })
    }

    /**
     * Needs the view to exist, because binding is lateinit. It does nothing while currentAudioData
     * is null. Durations and positions are in seconds: 3725 is shown as "1:02:05".
     */
    fun bindData() {
        currentAudioData?.also { data ->

            context?.let { context ->
                val requestManager = Glide.with(context)
                val coverUrl = data.coverUrl
                // A blank or missing URL clears any earlier cover instead of leaving the previous
                // episode's image in place.
                if (coverUrl.isNullOrBlank()) {
                    requestManager.clear(binding.coverImageView)
                } else {
                    // The same URL is loaded twice: once as a rounded foreground cover and once
                    // through CoverBackgroundTransformation for the backdrop.
                    requestManager
                        .load(data.coverUrl)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(
                                context.resources.getDimensionPixelSize(
                                    R.dimen.audioclub_player_small_cover_corner_radius
                                )
                            )
                        )
                        .into(binding.coverImageView)

                    requestManager
                        .load(data.coverUrl)
                        .transform(CenterCrop())
                        .apply(RequestOptions().transform(CoverBackgroundTransformation(90)))
                        .into(binding.backgroundCoverImageView)
                }
            }

            binding.episodeNameTextView.text = data.title
            binding.podcastNameTextView.text = data.subtitle
            binding.totalTimeTextView.text = DateUtils.formatElapsedTime(data.audioDuration)
            binding.elapsedTimeTextView.text = DateUtils.formatElapsedTime(data.position)
            // max is set before progress because SeekBar clamps progress to the current max. toInt
            // truncates the Long values.
            binding.progressSeekBar.max = data.audioDuration.toInt()
            binding.progressSeekBar.progress = data.position.toInt()
        }
    }

    /**
     * Only swaps the icon, based on isPlaying; playback itself is left to the delegate.
     */
    fun bindPlayerState() {
        if (isPlaying) {
            binding.playButton.setImageResource(R.drawable.ic_ac_player_pause)
        } else {
            binding.playButton.setImageResource(R.drawable.ic_ac_player_play)
        }
    }

    fun bindProgress() {
        // Uses progress as written by the host, not the value from currentAudioData that bindData
        // uses.
        binding.progressSeekBar.progress = progress
        binding.elapsedTimeTextView.text = DateUtils.formatElapsedTime(progress.toLong())
    }

    override fun onOnetPremiumConfigurationReady() {
        // Reads the status that PaywallService holds now, which may be null.
        showOnetPremium(paywallService.subscriptionStatus)
    }

    override fun onSubscriptionStatusChange(subscriptionStatus: SubscriptionStatus) {
        showOnetPremium(subscriptionStatus)
    }

    override fun onShowOfferClicked() {
        val fragmentManager = parentFragmentManager
        // The sheet gets podcastData, which is null unless isPlayImmediately. Its tag comes from a
        // string resource and is null if the fragment has no context.
        PaywallBottomSheet()
            .also { it.setPodcastData(podcastData) }
            .also { logEvent(EventNames.PREMIUM_SHEET_OFFER_BUTTON_TAPPED) }
            .show(fragmentManager, context?.getString(R.string.paywall_tag))
    }

    override fun onLoginClicked() {
        // The fragment's class is passed to login.
        accessViewModel.login(AudioclubFullscreenPlayerView::class.java)
        logEvent(EventNames.PREMIUM_SHEET_LOGIN_BUTTON_TAPPED)
    }

    override fun onShowPremiumSheet() {
        logEvent(EventNames.PREMIUM_SHEET_OPENED)
    }

    /**
     * Instead of the default flag, this sends the value returned by clearAfterAutomaticShowUp.
     */
    override fun onHidePremiumSheet() {
        logEvent(
            name = EventNames.PREMIUM_SHEET_CLOSED,
            afterAutomaticShowUp = premiumBottomSheetStateHolder.clearAfterAutomaticShowUp()
        )
    }

    /**
     * The default is read from the state holder each time the method is called.
     */
    private fun logEvent(
        name: EventNames,
        afterAutomaticShowUp: Boolean? = premiumBottomSheetStateHolder.afterAutomaticShowUp
    ) {
        Analytics.logEvent(name, EventScreens.FULLSCREEN_PLAYER, podcastData, afterAutomaticShowUp = afterAutomaticShowUp)
    }

    /**
     * Implemented by the host to drive playback; both seek callbacks receive positions in
     * milliseconds.
     */
    interface Delegate {
        fun onPlayClicked()
        fun onRewindClicked()
        fun onFastForwardClicked()
        fun onStartChangingPosition(position: Long)
        fun onStopChangingPosition(position: Long)
    }
}
