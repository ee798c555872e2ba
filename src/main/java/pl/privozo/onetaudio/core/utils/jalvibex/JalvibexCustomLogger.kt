/*
 * Forwards toolkit logger calls to Jalvibex, mapping integer levels to Jalvibex levels and
 * appending a throwable's class name and message to the text.
 */
package pl.privozo.onetaudio.core.utils.jalvibex

import com.jalvibex.library.Jalvibex
import com.jalvibex.library.events.JalvibexLogLevel
import java.util.Locale
import pl.lordator.android.lib.toolkit.basic.L

class JalvibexCustomLogger : L.CustomLogger {
    private fun getMsgFromThrowable(tr: Throwable?): String? {
        if (tr != null) {
            return String.format(
                Locale.getDefault(),
                "exception %s:%s",
                tr.javaClass.simpleName,
                tr.message,
            )
        }
        return null
    }

    // levels 0..4: verbose, debug, info, warning, error
    private fun logInJalvibex(level: Int, msg: String?) {
        // A level outside 0..4 matches no branch and is dropped without logging.
        when (level) {
            0 -> Jalvibex.log(msg, JalvibexLogLevel.Verbose)
            1 -> Jalvibex.log(msg, JalvibexLogLevel.Debug)
            2 -> Jalvibex.log(msg, JalvibexLogLevel.Info)
            3 -> Jalvibex.log(msg, JalvibexLogLevel.Warning)
            4 -> Jalvibex.log(msg, JalvibexLogLevel.Error)
        }
    }

    override fun log(level: Int, msg: String?) {
        logInJalvibex(level, msg)
    }

    override fun log(level: Int, msg: String?, tr: Throwable?) {
        // A null message or throwable is formatted as the text "null", so message "saved" with no
        // throwable sends "saved null".
        val text = String.format(Locale.getDefault(), "%s %s", msg, getMsgFromThrowable(tr))
        logInJalvibex(level, text)
    }
}
