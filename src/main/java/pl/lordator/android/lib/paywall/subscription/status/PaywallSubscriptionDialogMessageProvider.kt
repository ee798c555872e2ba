/*
 * Builds the HTML-formatted text for the subscription status dialog, with the content chosen by
 * the dialog type. provide picks a case and writes into a fresh StringBuilder through small
 * helpers that add bold headlines, line breaks and localized strings. It then turns the markup
 * into a Spanned with Html.fromHtml in legacy mode. The fixed strings are read once, when the
 * object is built, so they follow the locale of the context at that time. Each call starts its own
 * builder, so no text carries over from one call to the next.
 */
package pl.lordator.android.lib.paywall.subscription.status

import android.content.Context
import android.text.Html
import android.text.Spanned
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class PaywallSubscriptionDialogMessageProvider(private val context: Context) {

    private val activeSubscription =
        context.getString(R.string.subscription_dialog_active_subscription)
    private val inactiveSubscription =
        context.getString(R.string.subscription_dialog_inactive_subscription)
    private val askToLoginWhenNotSubscribing: String =
        context.getString(R.string.subscription_dialog_ask_to_login_when_not_subscribing)
    private val askToLoginWhenSubscribing: String =
        context.getString(R.string.subscription_dialog_ask_to_login_when_subscribing)
    private val askToBuySubscription: String =
        context.getString(R.string.subscription_dialog_ask_to_buy)

    /**
     * Writes the active block. With a date the output is headline<br>date<br><br>type; without one
     * it is headline<br><br>type, so the gap before the type name stays the same either way.
     */
    private fun activeSubscription(
        builder: StringBuilder,
        validTo: Date?,
        subscriptionType: Int,
    ) {
        appendBold(builder, activeSubscription)
        newLines(builder)
        appendDate(builder, validTo)
        newLines(builder)
        // subscriptionType is a string resource id, not an enum value, and it is resolved here
        // into the shown name.
        val subscriptionTypeName = context.getString(subscriptionType)
        appendBold(builder, subscriptionTypeName)
    }

    /**
     * Wraps the text in strong tags, which fromHtml renders as bold.
     */
    private fun appendBold(builder: StringBuilder, text: String) = builder.run {
        append("<strong>$text</strong>")
    }

    private fun appendDate(builder: StringBuilder, validTo: Date?) {
        validTo?.let {
            // The formatted date fills the placeholder in the valid-to string resource.
            val dateMsg = context.getString(
                R.string.subscription_dialog_valid_to,
                getDateTimeFormat(it)
            )
            appendBold(builder, dateMsg)
            newLines(builder)
        }
    }

    private fun getAsSpanned(text: String): Spanned {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Gives a two-digit day and month, a four-digit year and 24-hour time with seconds, in the
     * default locale. A new formatter is created on every call.
     */
    private fun getDateTimeFormat(date: Date): String =
        SimpleDateFormat(
            "dd.MM.yyyy, HH:mm:ss",
            Locale.getDefault()
        ).format(date)

    /**
     * number defaults to 1, so newLines(builder, 2) adds "<br><br>" and a value of 0 adds nothing.
     */
    private fun newLines(builder: StringBuilder, number: Int = 1) = builder.run {
        append("<br>".repeat(number))
    }

    /**
     * Writes the active block, a blank line, the assigned-to label, a break, and then the email
     * exactly as passed in.
     */
    private fun userWithActiveSubscription(
        subscriptionType: Int,
        validTo: Date?,
        loggedWithEmail: String,
    ): Spanned {
        val builder = StringBuilder()
        activeSubscription(builder, validTo, subscriptionType)
        newLines(builder, 2)
        builder.append(context.getString(R.string.subscription_dialog_assigned_to))
        newLines(builder)
        builder.append(loggedWithEmail)
        return getAsSpanned(builder.toString())
    }

    /**
     * A null or unmatched type gives an empty Spanned. Only LOGGED_WITHOUT_SUBSCRIPTION reads
     * accountEmail, while the three cases that build through userWithActiveSubscription read
     * paywallEmail. Because the emails default to "", an omitted email leaves its line blank.
     */
    internal fun provide(
        type: PaywallSubscriptionStatusDialogType?,
        paywallEmail: String = "",
        accountEmail: String = "",
        validTo: Date?,
    ): Spanned {
        return when (type) {
            PaywallSubscriptionStatusDialogType.NOT_LOGGED_WITHOUT_SUBSCRIPTION -> {
                val builder = StringBuilder()
                appendBold(builder, inactiveSubscription)
                newLines(builder, 2)
                builder.append(askToLoginWhenNotSubscribing)
                getAsSpanned(builder.toString())
            }
            // Shows the in-app active block with no date, followed by the prompt to log in.
            PaywallSubscriptionStatusDialogType.NOT_LOGGED_WITHOUT_CONVERTED_SUBSCRIPTION -> {
                val builder = StringBuilder()
                activeSubscription(
                    builder,
                    null,
                    R.string.subscription_dialog_description_inapp,
                )
                newLines(builder, 2)
                builder.append(askToLoginWhenSubscribing)
                getAsSpanned(builder.toString())
            }
            PaywallSubscriptionStatusDialogType.NOT_LOGGED_WITH_CONVERTED_SUBSCRIPTION -> {
                userWithActiveSubscription(
                    R.string.subscription_dialog_description_inapp,
                    null,
                    loggedWithEmail = paywallEmail
                )
            }
            // accountEmail fills the placeholder of the inactive-for-user string.
            PaywallSubscriptionStatusDialogType.LOGGED_WITHOUT_SUBSCRIPTION -> {
                val builder = StringBuilder()
                val accountWithoutSubscriptionMessage =
                    context.getString(
                        R.string.subscription_dialog_inactive_for_user,
                        accountEmail
                    )
                appendBold(builder, accountWithoutSubscriptionMessage)
                newLines(builder, 2)
                builder.append(askToBuySubscription)
                getAsSpanned(builder.toString())
            }
            PaywallSubscriptionStatusDialogType.LOGGED_IN_APP_SUBSCRIPTION -> {
                userWithActiveSubscription(
                    R.string.subscription_dialog_description_inapp,
                    null,
                    loggedWithEmail = paywallEmail
                )
            }
            // This is the only case that passes validTo on, so it is the only case that can show a
            // valid-to line.
            PaywallSubscriptionStatusDialogType.LOGGED_EXTERNAL_SUBSCRIPTION -> {
                userWithActiveSubscription(
                    R.string.subscription_dialog_description_external,
                    validTo,
                    loggedWithEmail = paywallEmail
                )
            }
            else -> getAsSpanned("")
        }
    }
}
