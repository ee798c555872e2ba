/*
 * Holds one user's external profile: a type and an id, both passed to UserIdentity, and a list of
 * ExternalItem values stored under the JSON key "profile". The nested Builder holds an optional
 * identity and item list, and it bases equality, hashing and its text form on only those two
 * fields.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Information about the user
 */
@JsonClass(generateAdapter = true)
public class UserExternalData(
    type: String,
    id: String,
    @Json(name = "profile")
    public val items: List<ExternalItem>
) : UserIdentity(type, id) {

    public companion object {
        public const val MAX_PROFILE_ITEMS: Int = 40
    }

    public class Builder {

        private var identity: UserIdentity? = null

        private var externalItems: List<ExternalItem>? = null

        /**
         * Identity is compared first, then the list, both with ==, so two Builders with nothing
         * set are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Builder) {
                return false
            }
            if (identity != other.identity) {
                return false
            }
            if (externalItems != other.externalItems) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // A field that is not set hashes as 0. Example: hashes 2 and 5 give 2 *
            // 31 + 5 = 67.
            val result = (identity?.hashCode() ?: 0) * 31
            return (externalItems?.hashCode() ?: 0) + result
        }

        override fun toString(): String {
            // Unset fields print as null, for example "Builder(identity=null,
            // externalItems=null)".
            return "Builder(identity=$identity, externalItems=$externalItems)"
        }
    }
}
