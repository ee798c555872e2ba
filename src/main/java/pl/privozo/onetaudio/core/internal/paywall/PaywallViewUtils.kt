/*
 * Extension functions on the premium view binding switch the paywall between a collapsed banner
 * and an expanded offer with a dimmed background. setup attaches the click handlers. They lead to
 * showPremiumOffer, to onHide (which calls hidePremiumOffer) and to listener callbacks. Each
 * transition sets visibility directly and runs its fades inside animateWithSwipe and
 * performWithDelay blocks. showOnetPremium hides everything for an active subscription and
 * otherwise shows the banner.
 */
package pl.privozo.onetaudio.core.internal.paywall

import android.view.View
import pl.privozo.onetaudio.core.databinding.ViewOnetPremiumBinding
import pl.privozo.onetaudio.core.utils.animateRoundBorder
import pl.privozo.onetaudio.core.utils.animateWithSwipe
import pl.privozo.onetaudio.core.utils.autoTransition
import pl.privozo.onetaudio.core.utils.fade
import pl.privozo.onetaudio.core.utils.performWithDelay
import pl.privozo.onetaudio.core.utils.toPx

/**
 * A null isSubscriptionActive takes the else branch, like false: the banner is shown and
 * onNonActiveSubscription runs.
 */
fun ViewOnetPremiumBinding.showOnetPremium(
    isSubscriptionActive: Boolean?,
    onActiveSubscription: () -> Unit = {},
    onNonActiveSubscription: () -> Unit = {},
) {
    onetPremiumWrapper.autoTransition()

    if (isSubscriptionActive == true) {
        onetPremiumWrapper.visibility = View.GONE
        onetPremiumBackground.visibility = View.GONE
        // Once the fade ends, the offer is removed and the image corner radius resets to 0,
        // matching the collapsed state that hidePremiumOffer animates to.
        onetPremiumOffer.fade(0f, completion = {
            it.visibility = View.GONE
            onetPremiumImageWrapper.setRadius(0f)
        })
        onActiveSubscription()
    } else {
        onetPremiumWrapper.visibility = View.VISIBLE
        onetPremiumBanner.visibility = View.VISIBLE
        // The banner fades in only while the offer is collapsed, so an open offer is left as it
        // is.
        if (onetPremiumOffer.visibility == View.GONE) {
            onetPremiumBanner.fade(1f)
        }
        onNonActiveSubscription()
    }
}

fun ViewOnetPremiumBinding.setup(listener: ViewOnetPremiumBindingListener) {
    onetPremiumExpandBanner.setOnClickListener { showPremiumOffer(listener) }
    onetPremiumOfferClose.setOnClickListener { onHide(listener) }
    onetPremiumBackground.setOnClickListener { onHide(listener) }
    onetPremiumLogin.setOnClickListener { listener.onLoginClicked() }
    onetPremiumShowOffer.setOnClickListener { listener.onShowOfferClicked() }
    // Runs only after every click handler above is attached.
    listener.onOnetPremiumConfigurationReady()
}

fun ViewOnetPremiumBinding.showPremiumOffer(listener: ViewOnetPremiumBindingListener) {
    performWithDelay {
        onetPremiumWrapper.animateWithSwipe {
            onetPremiumBanner.fade(0f, completion = {
                onetPremiumBanner.visibility = View.GONE
            })

            performWithDelay {
                onetPremiumOffer.fade(1f)
                // The background accepts clicks only after its fade finishes.
                onetPremiumBackground.fade(0.8f) { it.isClickable = true }
                onetPremiumImageWrapper.animateRoundBorder(16f.toPx)
            }
        }
        // These lines run right after animateWithSwipe is called, not inside its block.
        onetPremiumOffer.visibility = View.VISIBLE
        onetPremiumBackground.visibility = View.VISIBLE
        listener.onShowPremiumSheet()
    }
}

private fun ViewOnetPremiumBinding.onHide(listener: ViewOnetPremiumBindingListener) {
    hidePremiumOffer()
    // The hide callback waits 500 ms, after hidePremiumOffer has started its animations.
    performWithDelay(500L) {
        listener.onHidePremiumSheet()
    }
}

fun ViewOnetPremiumBinding.hidePremiumOffer() {
    onetPremiumWrapper.animateWithSwipe {
        // Taps on the background stop here, while the fade out is still running.
        onetPremiumBackground.isClickable = false
        onetPremiumOffer.fade(0f)
        performWithDelay {
            onetPremiumBanner.fade(1f)
            onetPremiumBackground.fade(0f)
            onetPremiumImageWrapper.animateRoundBorder(0f)
        }
    }

    onetPremiumOffer.visibility = View.GONE
    onetPremiumBanner.visibility = View.VISIBLE
}
