/*
 * Builds random alphanumeric strings, and fake emails made by appending a fixed domain.
 */
package pl.lordator.android.lib.paywall.user

import kotlin.random.Random

internal class EmailBuilder {

    /**
     * Draws from 62 letters and digits; a length of zero or less gives an empty string.
     */
    fun buildRandom(length: Int): String {
        val allowedChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        return (1..length).map { allowedChars.random(Random.Default) }.joinToString("")
    }

    fun buildFakeEmailFromUid(uid: String) = "$uid$fakeUserEmailDomain"


    companion object {
        private const val fakeUserEmailDomain = "@mobile.app"

        fun isFakeEmail(email: String) = email.endsWith(fakeUserEmailDomain)
    }
}
