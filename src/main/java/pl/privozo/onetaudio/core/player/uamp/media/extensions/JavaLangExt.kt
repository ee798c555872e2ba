/*
 * Converts a nullable string to a Uri, giving Uri.EMPTY for null.
 */
package pl.privozo.onetaudio.core.player.uamp.media.extensions

import android.net.Uri

fun String?.toUri(): Uri = this?.let { Uri.parse(it) } ?: Uri.EMPTY
