/*
 * Profile data: the four string fields have no default and must be supplied, and every numeric
 * field defaults to zero.
 */
package pl.lordator.android.lib.onetkonto.network.response

data class ProfileResponseResultProfile(
    var identity: String,
    var userUUID: String,
    var email: String,
    var login: String,
    var applicationId: Int = 0,
    var userId: Int = 0,
    var otherInformation: Int = 0,
    var status: Int = 0,
    var loginDate: Long = 0,
    var onetuser_id: Long = 0
)
