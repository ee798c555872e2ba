/*
 * Distinct TrafficStats tags, one per interceptor, so each one's traffic is counted separately.
 */
package pl.lordator.android.lib.paywall.interceptor

object TrafficStatsTags {
    const val AUTH_HEADER_TAG = 10000
    const val ACCOUNT_SID_TAG = 10001
    const val QUERY_SID_TAG = 10002
}
