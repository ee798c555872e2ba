package pl.privozo.onetaudio.core.ui.view_holder

import android.os.Parcelable

/**
 * State of the [RecyclerView].
 *
 * @param key The key with which value will be associate.
 * @param value The value with which key will be associate.
 */
data class RecyclerViewState(
    val key: String,
    val value: Parcelable?
) {
    companion object {
        /**
         * Builds a new instance of [RecyclerViewState].
         *
         * @param key The key with which value will be associate.
         * @param value The value with which key will be associate.
         */
        fun build(
            key: String,
            value: Parcelable?
        ): RecyclerViewState {
            // value may be null, e.g. when the scrolled list has no layout manager to save state
            // from.
            return RecyclerViewState(key, value)
        }
    }
}
