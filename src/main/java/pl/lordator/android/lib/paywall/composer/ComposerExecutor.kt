package pl.lordator.android.lib.paywall.composer

import ab.l_2

interface ComposerExecutor {

    /**
     * Runs one composer request; the outcome is a ComposerResult variant.
     */
    fun execute(composerRequest: ComposerRequest): l_2<ComposerResult>
}
