/*
 * Supplies the audio player with a Compose overlay that shows a premium sheet inflated from an XML
 * layout, pushed to the bottom of the available space with rounded top corners. Taps on the offer
 * and login buttons go to the delegate as actions. The close button, and any active subscription
 * status, hide the overlay through the shared player. Account and subscription observers are
 * registered forever when the object is built, so dispose must be called to unregister them. The
 * not-logged section is kept in a field so that later account events can toggle it.
 */
package pl.privozo.onetaudio.core.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Observer

import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.external.configuration.EvroLioOverlayViewProvider

import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetAction
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetDelegate
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.utils.setVisible

internal class OverlayViewProvider(
    private val context: Context,
    private val accountService: AccountService,
    private val paywallService: PaywallService
) : EvroLioOverlayViewProvider {

    /**
     * Read on every access, so calls always reach whatever instance the player currently exposes
     * as shared.
     */
    private val player: EvroLioAudioPlayer
        get() = EvroLioAudioPlayer.shared

    /**
     * Ignores the event payload and asks the service for the login state again; before the sheet
     * is inflated the field is null and nothing happens.
     */
    private val accountEventObserver = Observer<AccountEvent> {
        notLoggedView?.setVisible(!accountService.isLogged())
    }

    /**
     * A null or inactive status does nothing, and this observer never shows the overlay again.
     */
    private val subscriptionStatusObserver = Observer<SubscriptionStatus?> {
        if (it?.isActive() == true) {
            hide()
        }
    }

    /**
     * observeForever can deliver a current value at once; notLoggedView is still null then, so
     * only the subscription observer can act.
     */
    init {
        accountService.accountEvent.observeForever(accountEventObserver)
        paywallService.subscriptionStatus.observeForever(subscriptionStatusObserver)
    }

    /**
     * Assigned only by the view factory, so it refers to the section of the most recently inflated
     * sheet.
     */
    private var notLoggedView: LinearLayout? = null

    @Composable
    override fun CustomOverlayView() {
        Column {
            // The weighted spacer takes all free height, which pins the sheet to the bottom of the
            // Column.
            Spacer(Modifier.weight(1f))
            // The view is inflated with the provider's own context, not the one passed by AndroidView
            val factory: (Context) -> View = remember(this@OverlayViewProvider) {
                {
                    val view = LayoutInflater.from(context).inflate(
                        R.layout.premium_sheet, null, false
                    )

                    // Stored so the account observer can update it later, with the initial
                    // visibility taken from the current login state.
                    view.findViewById<LinearLayout>(R.id.notLoggedView)
                        .also { notLoggedView = it }
                        .setVisible(!accountService.isLogged())
                    // The delegate is read at click time, so a delegate set after inflation still
                    // gets actions, and a null delegate drops the tap.
                    view.findViewById<Button>(R.id.showOfferButton).setOnClickListener {
                        delegate?.onAction(OnetAudioBottomSheetAction.ShowOffer)
                    }
                    view.findViewById<TextView>(R.id.loginButton).setOnClickListener {
                        delegate?.onAction(OnetAudioBottomSheetAction.Login)
                    }

                    view.findViewById<ImageView>(R.id.closeButton).setOnClickListener { hide() }

                    val spacer = view.findViewById<View>(R.id.spacer)
                    spacer.setVisible(true)

                    view
                }
            }
            AndroidView(
                factory = factory,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
            )
        }
    }

    internal var delegate: OnetAudioBottomSheetDelegate? = null

    fun hide() {
        player.hideOverlayView()
    }

    fun show() {
        player.showOverlayView()
    }

    /**
     * Must be called before dropping this object, since forever-observers are not removed
     * automatically.
     */
    fun dispose() {
        accountService.accountEvent.removeObserver(accountEventObserver)
        paywallService.subscriptionStatus.removeObserver(subscriptionStatusObserver)
    }

}
