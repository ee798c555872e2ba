/*
 * Adds the buttons for one subscription dialog type to an AlertDialog.Builder and returns the
 * builder for chaining. Each typed case gets a neutral cancel button that reports onDialogDismiss,
 * plus a positive button and sometimes a negative one that report buy, login or manage actions.
 * Button labels come from string resources. The private extension functions adapt listener calls
 * to the click-callback signature and accept a nullable listener, so with a null listener a button
 * only closes the dialog.
 */
package pl.lordator.android.lib.paywall.subscription.status

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

fun AlertDialog.Builder.setButtons(
        context: Context,
        type: PaywallSubscriptionStatusDialogType?,
        listener: PaywallSubscriptionStatusDialogListener?
    ): AlertDialog.Builder {
    // NOT_LOGGED_WITHOUT_SUBSCRIPTION and NOT_LOGGED_WITHOUT_CONVERTED_SUBSCRIPTION get three
    // buttons and the other three typed cases get two. LOGGED_EXTERNAL_SUBSCRIPTION gets none, so
    // the user can close that dialog only by cancelling it.
    when (type) {
        PaywallSubscriptionStatusDialogType.NOT_LOGGED_WITHOUT_SUBSCRIPTION -> {
            setNeutralButton(context.getText(R.string.subscription_dialog_cancel), listener::onDismissButtonC)
            setPositiveButton(context.getText(R.string.subscription_dialog_buy_offer), listener::onBuyButtonA)
            setNegativeButton(context.getText(R.string.subscription_dialog_login), listener::onLoginButtonA)
        }
        // A signed-out user with an unconverted in-app subscription is offered login as the
        // positive button and management as the negative one.
        PaywallSubscriptionStatusDialogType.NOT_LOGGED_WITHOUT_CONVERTED_SUBSCRIPTION -> {
            setNeutralButton(context.getText(R.string.subscription_dialog_cancel), listener::onDismissButtonD)
            setPositiveButton(context.getText(R.string.subscription_dialog_login), listener::onLoginButtonB)
            setNegativeButton(context.getText(R.string.subscription_dialog_manage_subscription), listener::onManageButtonA)
        }
        PaywallSubscriptionStatusDialogType.NOT_LOGGED_WITH_CONVERTED_SUBSCRIPTION -> {
            setNeutralButton(context.getText(R.string.subscription_dialog_cancel), listener::onDismissButtonE)
            setPositiveButton(context.getText(R.string.subscription_dialog_manage_subscription), listener::onManageButtonB)
        }
        // Signed-in users get no login button, only buy or manage besides cancel.
        PaywallSubscriptionStatusDialogType.LOGGED_WITHOUT_SUBSCRIPTION -> {
            setNeutralButton(context.getText(R.string.subscription_dialog_cancel), listener::onDismissButtonA)
            setPositiveButton(context.getText(R.string.subscription_dialog_buy_offer), listener::onBuyButtonB)
        }
        PaywallSubscriptionStatusDialogType.LOGGED_IN_APP_SUBSCRIPTION -> {
            setNeutralButton(context.getText(R.string.subscription_dialog_cancel), listener::onDismissButtonB)
            setPositiveButton(context.getText(R.string.subscription_dialog_manage_subscription), listener::onManageButtonC)
        }
        // External subscriptions and a missing type get no buttons
        PaywallSubscriptionStatusDialogType.LOGGED_EXTERNAL_SUBSCRIPTION, null -> {}
    }
    return this
}

/**
 * Each adapter drops the DialogInterface and button index and forwards to one listener method.
 * Several share a target: dismiss A to E all call onDialogDismiss. A null listener turns the call
 * into a no-op.
 */
private fun PaywallSubscriptionStatusDialogListener?.onDismissButtonA(di: DialogInterface, i: Int) = this?.onDialogDismiss()
private fun PaywallSubscriptionStatusDialogListener?.onManageButtonA(di: DialogInterface, i: Int) = this?.onManageSubscriptionClicked()
private fun PaywallSubscriptionStatusDialogListener?.onBuyButtonA(di: DialogInterface, i: Int) = this?.onBuySubscriptionClicked()
private fun PaywallSubscriptionStatusDialogListener?.onLoginButtonA(di: DialogInterface, i: Int) = this?.onLoginClicked()
private fun PaywallSubscriptionStatusDialogListener?.onDismissButtonC(di: DialogInterface, i: Int) = this?.onDialogDismiss()
private fun PaywallSubscriptionStatusDialogListener?.onManageButtonB(di: DialogInterface, i: Int) = this?.onManageSubscriptionClicked()
private fun PaywallSubscriptionStatusDialogListener?.onDismissButtonD(di: DialogInterface, i: Int) = this?.onDialogDismiss()
private fun PaywallSubscriptionStatusDialogListener?.onLoginButtonB(di: DialogInterface, i: Int) = this?.onLoginClicked()
private fun PaywallSubscriptionStatusDialogListener?.onManageButtonC(di: DialogInterface, i: Int) = this?.onManageSubscriptionClicked()
private fun PaywallSubscriptionStatusDialogListener?.onDismissButtonE(di: DialogInterface, i: Int) = this?.onDialogDismiss()
private fun PaywallSubscriptionStatusDialogListener?.onBuyButtonB(di: DialogInterface, i: Int) = this?.onBuySubscriptionClicked()
private fun PaywallSubscriptionStatusDialogListener?.onDismissButtonB(di: DialogInterface, i: Int) = this?.onDialogDismiss()
