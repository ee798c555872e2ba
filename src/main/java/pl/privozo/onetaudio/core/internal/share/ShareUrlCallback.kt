package pl.privozo.onetaudio.core.internal.share

/**
 * Receives the link BranchUrl.create built; "" when building it failed.
 */
fun interface ShareUrlCallback {
    fun onUrlCreated(url: String?)
}
