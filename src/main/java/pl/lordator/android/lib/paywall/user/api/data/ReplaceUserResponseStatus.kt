/*
 * Known server status strings; any other string yields an error result.
 */
package pl.lordator.android.lib.paywall.user.api.data

enum class ReplaceUserResponseStatus {
    DELETED, REPLACED
}
