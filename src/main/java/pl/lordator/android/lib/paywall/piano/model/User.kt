/*
 * User profile parsed from JSON; every field defaults to null.
 */
package pl.lordator.android.lib.paywall.piano.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class User(
    val uid: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val createDate: Date? = null,
)
