/*
 * Format categories, each paired with the string that toFormatType matches.
 */
package pl.privozo.onetaudio.core.data.remote

enum class FormatType(val value: String) {
    PODCAST("podcast"),
    BRAND("brand"),
    RADIO("radio")
}
