package pl.privozo.onetaudio.core.utils.tag_adapter

/**
 * One label shown by TagAdapter.
 */
data class Tag(val title: String)
