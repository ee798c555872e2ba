package pl.lordator.android.lib.paywall.composer.api

import dn.i_2
import pl.lordator.android.lib.paywall.composer.data.ComposerParams

/**
 * Callers depend only on this interface, so any implementation can be swapped in.
 */
interface ComposerApiClient {
    fun executeComposerFlow(composerParams: ComposerParams): i_2
}
