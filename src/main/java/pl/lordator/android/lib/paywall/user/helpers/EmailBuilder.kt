/*
 * Builds placeholder emails for fake users, recognizes them by their domain, and produces random
 * alphanumeric strings.
 */
package pl.lordator.android.lib.paywall.user.helpers

class EmailBuilder {
    fun buildFakeEmailFromUid(uid: String): String =
        "${uid}${platformPrefix}${fakeUserEmailDomain}"

    // Random string of latin letters and digits
    fun buildRandom(length: Int): String {
        val allowedChars = (('A'..'Z') + ('a'..'z') + ('0'..'9'))
        return (1..length)
            .map { allowedChars.random() }
            .joinToString("")
    }

    companion object {
        private const val platformPrefix = "and"
        private const val fakeUserEmailDomain = "@mobile.app"

        /**
         * Any address ending with the fake domain counts, including ones not built here.
         */
        fun isFakeEmail(email: String) = email.endsWith(fakeUserEmailDomain)
    }
}
