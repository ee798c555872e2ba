/*
 * Describes one playable audio item, and position is its only field that can be changed after
 * creation.
 */
package pl.privozo.onetaudio.core.player

data class AudioData(
    val id: Long,
    val formatId: Long,
    val formatType: String,
    val audioUrl: String,
    val audioDuration: Long,
    var position: Long,
    val title: String,
    val subtitle: String?,
    val coverUrl: String?,
    val isFragment: Boolean
)
