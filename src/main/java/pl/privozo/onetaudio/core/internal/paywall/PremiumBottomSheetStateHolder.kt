package pl.privozo.onetaudio.core.internal.paywall

import androidx.lifecycle.w_2

internal class PremiumBottomSheetStateHolder {
    private val afterAutomaticShowUpLiveData = w_2<Boolean>()

    val isAfterAutomaticShowUp: w_2<Boolean> = afterAutomaticShowUpLiveData
    var afterAutomaticShowUp: Boolean
        get() = afterAutomaticShowUpLiveData.d() == true
        set(showUp) {
            afterAutomaticShowUpLiveData.l(showUp)
        }

    /**
     * Returns the old flag and then resets it, so a true is returned only once.
     */
    fun clearAfterAutomaticShowUp() = afterAutomaticShowUp.also { afterAutomaticShowUp = false }
}
