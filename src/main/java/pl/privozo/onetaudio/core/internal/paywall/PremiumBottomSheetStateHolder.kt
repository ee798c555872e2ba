/*
 * Holds whether the premium sheet appeared automatically. The flag can be read as observable
 * LiveData or as a plain Boolean.
 */
package pl.privozo.onetaudio.core.internal.paywall

import androidx.lifecycle.MutableLiveData

internal class PremiumBottomSheetStateHolder {
    private val afterAutomaticShowUpLiveData = MutableLiveData<Boolean>()

    val isAfterAutomaticShowUp: MutableLiveData<Boolean> = afterAutomaticShowUpLiveData
    var afterAutomaticShowUp: Boolean
        get() = afterAutomaticShowUpLiveData.value == true
        set(showUp) {
            afterAutomaticShowUpLiveData.value = showUp
        }

    /**
     * Returns the current flag, then resets it to false, so a true is seen once.
     */
    fun clearAfterAutomaticShowUp() = afterAutomaticShowUp.also { afterAutomaticShowUp = false }
}
