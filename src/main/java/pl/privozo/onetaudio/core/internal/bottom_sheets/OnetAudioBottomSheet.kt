/*
 * Builds and drives a bottom sheet overlay: on first attachment it stacks a full-screen dimming
 * layer under a bottom-aligned card, then inflates the subclass's expanded and collapsed layouts
 * into the card. The expand, collapse and close methods switch which view shows, animate the card
 * and dimming layer, store the new state and report it to the delegate. The views are lateinit, so
 * these methods need one prior attachment.
 */
package pl.privozo.onetaudio.core.internal.bottom_sheets

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.core.view.isVisible

import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.utils.animateRoundBorder
import pl.privozo.onetaudio.core.utils.fade
import pl.privozo.onetaudio.core.utils.toPx

internal abstract class OnetAudioBottomSheet : FrameLayout {

    /**
     * Shared by the dimming layer and the card's inner container, so both fill their parents.
     */
    private val fullScreenLayoutParams =
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    private lateinit var background: ConstraintLayout
    private lateinit var roundedWrapper: CardView
    private lateinit var container: ConstraintLayout
    private lateinit var expandedView: View
    private lateinit var collapsedView: View

    var bottomSheetState: OnetAudioBottomSheetState = OnetAudioBottomSheetState.CLOSED

    abstract fun onBottomSheetCreated()

    abstract fun getExpandedLayout(): Int

    abstract fun getCollapsedLayout(): Int

    /**
     * Runs when the dimming layer is tapped, which only reacts while the sheet is expanded.
     */
    abstract fun getOnOutsideClickAction(): () -> Unit

    abstract fun getVisibleInitially(): Boolean

    private var delegate: OnetAudioBottomSheetDelegate? = null

    fun setDelegate(delegate: OnetAudioBottomSheetDelegate?) {
        this.delegate = delegate
    }

    fun getDelegate(): OnetAudioBottomSheetDelegate? = delegate

    private fun addBackground() {
        background = ConstraintLayout(context).apply {
            setBackgroundResource(R.color.onetAudio_eerieBlack)
            alpha = 0f
            setOnClickListener {
                getOnOutsideClickAction().invoke()
            }
            // Setting a click listener makes the view clickable, so clickability is turned off
            // again here; makeBottomSheetInteractive enables it only while expanded.
            isClickable = false

            this@OnetAudioBottomSheet.addView(this, fullScreenLayoutParams)
        }
    }

    private fun addRoundedWrapper() {
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)

        roundedWrapper = CardView(context).apply {
            // Whether the card shows before any expand or collapse call depends on the subclass.
            this.isVisible = getVisibleInitially()

            this@OnetAudioBottomSheet.addView(this, params)
        }
    }

    private fun addLayoutsContainer() {
        container = ConstraintLayout(context).apply {
            setBackgroundResource(R.drawable.onet_premium_banner_background)
            // Animates the container as the expanded and collapsed views swap visibility.
            layoutTransition = LayoutTransition()

            roundedWrapper.addView(this, fullScreenLayoutParams)
        }
    }

    private fun addLayoutsWrappers() {
        addRoundedWrapper()
        addLayoutsContainer()
    }

    /**
     * Assumes each layout adds exactly one child to the container, so the expanded view lands at
     * index 0 and the collapsed view at index 1.
     */
    private fun inflateBottomSheetViews() {
        View.inflate(context, getExpandedLayout(), container)
        View.inflate(context, getCollapsedLayout(), container)

        expandedView = container[0]
        collapsedView = container[1]
    }

    /**
     * Adding the background first keeps it beneath the card; the card must exist before the
     * container, and the container before inflation.
     */
    private fun prepareViews() {
        addBackground()
        addLayoutsWrappers()
        inflateBottomSheetViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The background field doubles as a built-once flag, so re-attaching keeps the views and
        // skips onBottomSheetCreated.
        if (!::background.isInitialized) {
            prepareViews()
            onBottomSheetCreated()
        }
    }

    open fun expand() {
        // Does nothing while the sheet or an ancestor is not visible, leaving the state unchanged.
        if (isShown) {
            bottomSheetState = OnetAudioBottomSheetState.EXPANDED
            sendStateEvent(bottomSheetState)
            makeBottomSheetInteractive(true)
            collapsedView.isVisible = false
            expandedView.isVisible = true
            // For example, 16f.toPx both rounds the card corners and shifts the card down by that
            // many pixels; collapse resets both to zero.
            roundedWrapper.animateRoundBorder(16f.toPx)
            roundedWrapper.translationY = 16f.toPx
            background.isVisible = true
            background.fade(0.7f)
        }
    }

    open fun collapse(
        shouldSendAnalyticEvent: Boolean = true,
        didCollapsedCompletion: (() -> Unit)? = null,
        didNotCollapsedCompletion: (() -> Unit)? = null
    ) {
        // Repeated calls while already collapsed change nothing and run only
        // didNotCollapsedCompletion.
        if (bottomSheetState != OnetAudioBottomSheetState.COLLAPSED) {
            bottomSheetState = OnetAudioBottomSheetState.COLLAPSED
            if (shouldSendAnalyticEvent) {
                RingLogger.info("Bottom sheet collapsed with analytic event sent", RingLogCategory.UI)
                sendStateEvent(bottomSheetState)
            } else {
                RingLogger.info("Bottom sheet collapsed without analytic event sent", RingLogCategory.UI)
            }
            // Makes the sheet and its card visible again, so collapse also brings the sheet back
            // after it was hidden.
            this.isVisible = true
            makeBottomSheetInteractive(false)
            roundedWrapper.isVisible = true
            roundedWrapper.fade(1f)
            collapsedView.isVisible = true
            expandedView.isVisible = false
            background.fade(0f, completion = ::hideOnCollapse)
            roundedWrapper.animateRoundBorder(0f)
            roundedWrapper.translationY = 0.toPx
            // Called right after the animation calls return, not from a fade completion.
            didCollapsedCompletion?.invoke()
        } else {
            didNotCollapsedCompletion?.invoke()
        }
    }

    /**
     * Unlike collapse, has no state check, so each call reports CLOSED to the delegate again.
     */
    open fun close() {
        RingLogger.info("Bottom sheet closed", RingLogCategory.UI)
        bottomSheetState = OnetAudioBottomSheetState.CLOSED
        sendStateEvent(bottomSheetState)
        expandedView.isVisible = false
        collapsedView.isVisible = false
        background.fade(0f, completion = ::hideOnClose)
        roundedWrapper.fade(0f, completion = ::hideOnCloseCompletion)
    }

    private fun sendStateEvent(state: OnetAudioBottomSheetState) {
        delegate?.onAction(OnetAudioBottomSheetAction.StateChanged(state))
    }

    /**
     * Only the dimming layer is toggled; while clickable it takes taps outside the card and runs
     * the outside-click action.
     */
    private fun makeBottomSheetInteractive(isInteractive: Boolean) {
        background.isClickable = isInteractive
        background.isFocusable = isInteractive
        background.isFocusableInTouchMode = isInteractive
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    companion object {
        private fun hideOnClose(view: View) {
            view.isVisible = false
        }

        private fun hideOnCloseCompletion(view: View) {
            view.isVisible = false
        }

        private fun hideOnCollapse(view: View) {
            view.isVisible = false
        }
    }
}
