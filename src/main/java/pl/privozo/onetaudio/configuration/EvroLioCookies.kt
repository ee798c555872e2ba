/*
 * Builds JavaScript snippets that a web view can run to set document cookies from stored GDPR
 * consents and from the user's login state. getCookiesScript reads a consent JSON string from
 * shared preferences and takes two values from it. It turns them into one script through
 * buildCookiesJS and buildCookie. It then adds a script with the user's email, login and
 * subscription flags, and one that marks the page as opened in the app. If the stored string is
 * missing or unreadable, no scripts are returned at all.
 */
package pl.privozo.onetaudio.configuration

import android.content.Context
import com.evrolio.logger.RingLogger
import org.json.JSONException
import org.json.JSONObject
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory
import com.evrolio.gdpr.getSharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class EvroLioCookies(
    private val email: String?,
    private val isLogged: Boolean?,
    private val isSubscriptionActive: Boolean?,
) {

    private companion object {
        /**
         * Placeholder tokens inside COOKIE_FORMAT, each swapped for a real value by plain string
         * replace.
         */
        private const val HOST = "[HOST]"
        private const val PATH = "[PATH]"
        private const val NAME = "[NAME]"
        private const val VALUE = "[VALUE]"
        private const val EXPIRES = "[EXPIRES]"
        private const val SECURE = "[SECURE]"
        private const val SECURE_VALUE = "secure;"
        /**
         * HOST is never filled on the Kotlin side; the generated JavaScript replaces [HOST] with
         * window.location.hostname, so the domain matches whatever page runs the script.
         */
        private const val COOKIE_FORMAT = "$NAME=$VALUE; domain=$HOST; path=$PATH; $EXPIRES $SECURE"
        private const val COOKIE_DATE_FORMAT = "EEE, d MMM yyyy HH:mm:ss zzz"
        private const val functionWrapperStart = "document.cookie = '"
        private val functionWrapperEnd = "';"

        /**
         * Newline-and-indent fragments placed between the statements of the extra scripts.
         */
        private val prefix = "\n            "
        private val sufix = "\n        "
        private val descriptor = " = '"

        /**
         * Preference key of the stored consent JSON; the next two names are both keys in that JSON
         * and JavaScript variable names in the generated script.
         */
        private val consents = "EvroLio_Consents"
        private val adiyenConsent = "ladpconsent"
        private val premiumConsent = "lpubconsent"
    }

    /**
     * Example: buildCookie("lpubconsent", "abc") gives "lpubconsent=abc; domain=[HOST]; path=/;
     * ", which ends in two spaces because expires and secure are empty; the generated JavaScript
     * trims them off.
     */
    private fun buildCookie(
        name: String,
        value: String,
        expires: Date? = null,
        secure: Boolean = false,
    ) = COOKIE_FORMAT.replace(NAME, name)
        .replace(VALUE, value)
        .replace(PATH, "/")
        .replace(EXPIRES, expires?.let { "expires=" + getCookieFormat(it) + ";" } ?: "")
        .replace(SECURE, if (secure) SECURE_VALUE else "")

    /**
     * Each cookie string is first held in a JavaScript variable named after its consent key; then
     * its [HOST] is replaced with the current hostname and the result is assigned to
     * document.cookie. The ladpconsent value is written under the cookie name leuconsent.
     */
    private fun buildCookiesJS(
        ladpconsent: String,
        lpubconsent: String,
    ) = buildString {
        append("\n        var cookieHostname = window.location.hostname;")
        append("\n        var $premiumConsent$descriptor${buildCookie(premiumConsent, lpubconsent)}$functionWrapperEnd")
        append("\n        var $adiyenConsent$descriptor${buildCookie("leuconsent", ladpconsent)}$functionWrapperEnd")
        append("\n        document.cookie = $premiumConsent.replace('$HOST', cookieHostname).trim();")
        append("\n        document.cookie = $adiyenConsent.replace('$HOST', cookieHostname).trim();\t\t")
        append("\n    ")
    }

    /**
     * One script with three statements; a null email, login flag or subscription flag becomes a
     * statement that expires that cookie instead of setting it.
     */
    private fun getAdditionalPremiumScripts() = listOf(
        buildString {
            append(prefix)
            append(setCookie("m_app_user_email", email))
            append(prefix)
            append(setCookie("is_m_app_logged_in", isLogged?.getToInt()))
            append(prefix)
            append(setCookie("is_m_app_sub_active", isSubscriptionActive?.getToInt()))
            append(sufix)
        }
    )

    /**
     * Sets is_m_app to 1 whatever the user state.
     */
    private fun getAdditionalStandardWebViewScripts() = listOf(
        buildString {
            append(prefix)
            append(setCookie("is_m_app", 1))
            append(sufix)
        }
    )

    /**
     * Renders the date in UTC for the expires attribute; day and month names follow the device's
     * default locale.
     */
    private fun getCookieFormat(expires: Date): String {
        val format = SimpleDateFormat(COOKIE_DATE_FORMAT, Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(expires)
    }

    private fun Boolean.getToInt() = if (this) 1 else 0

    /**
     * Example: setCookie("is_m_app_sub_active", 0) gives document.cookie =
     * 'is_m_app_sub_active=0'; while a null value gives the same key with an empty value and a
     * 1970 expiry, which makes the browser drop the cookie.
     */
    private fun setCookie(key: String, value: Any?) = buildString {
        if (value != null) {
            append(functionWrapperStart)
            append(key)
            append("=")
            // Escaped so the value cannot end the JavaScript string literal
            append(value.toString().replace("\\", "\\\\").replace("'", "\\'"))
            append(functionWrapperEnd)
        } else {
            // No value: expire the cookie
            append(functionWrapperStart)
            append(key)
            append("=")
            append("; expires=Thu, 01 Jan 1970 00:00:00 UTC;")
            append(functionWrapperEnd)
        }
    }

    /**
     * Returns an empty list when nothing is stored; on success it returns three scripts in this
     * order: consent cookies, user cookies, the in-app marker.
     */
    fun getCookiesScript(context: Context): List<String> {
        val stringConsents = context
            .getSharedPreferences()
            .getString(consents, null)
            ?: return emptyList()

        return try {
            val json = JSONObject(stringConsents)
            // getString throws JSONException when a key is missing, so JSON without either consent
            // key ends in the catch below, just as malformed text does.
            val adiyen = json.getString(adiyenConsent)
            val premium = json.getString(premiumConsent)
            listOf(buildCookiesJS(adiyen, premium)) +
                    getAdditionalPremiumScripts() +
                    getAdditionalStandardWebViewScripts()
        } catch (e: JSONException) {
            // Logs the raw stored string; returning an empty list also skips the user and in-app
            // cookie scripts.
            RingLogger.warning("Cannot parse json $stringConsents", OnetAudioRingLogCategory.GDPR)
            emptyList()
        }
    }
}
