/*
 * Download states whose value strings are what the status column stores and compares.
 */
package pl.privozo.onetaudio.core.data.local

enum class DownloadStatus(val value: String) {
    NOT_DOWNLOADED("NOT_DOWNLOADED"),
    DOWNLOADING("DOWNLOADING"),
    DOWNLOADED("DOWNLOADED"),
    FAILED("FAILED")
}
