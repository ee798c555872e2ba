/*
 * Two outcome values a successful user replacement reply can report.
 */
package pl.lordator.android.lib.paywall.user

enum class ReplaceUserResponseStatus {
    DELETED, REPLACED
}
