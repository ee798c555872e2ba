/*
 * Looks for an exact, case-sensitive match, so unknown text yields null.
 */
@file:JvmName("DownloadStatusKt")

package pl.privozo.onetaudio.core.data.local

fun String.toDownloadStatus(): DownloadStatus? = DownloadStatus.values().firstOrNull { it.value == this }
