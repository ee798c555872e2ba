/*
 * Shows an AlertDialog that follows a shared LiveData of SubscriptionStatus. showDialog stores the
 * account email and attaches forever-observers. Each non-null status is mapped to a dialog type,
 * using the logged-in variants when an email is set. Each type written to dialogType dismisses the
 * current dialog and shows a fresh one. A button click notifies the caller's listener and then
 * calls dispose, and cancelling calls dispose too, so showDialog must be called again afterwards.
 * LiveData requires all of this to run on the main thread.
 */
package pl.lordator.android.lib.paywall.subscription.status

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

class PaywallSubscriptionDialog(
        subscriptionStatusLiveData: MutableLiveData<SubscriptionStatus?>,
        private val context: Context,
        private val listener: PaywallSubscriptionStatusDialogListener
) {
    private val subscriptionMessageProvider = PaywallSubscriptionDialogMessageProvider(context)
    private val subscriptionStatus = subscriptionStatusLiveData
    /**
     * Writing a value, even the same type again, rebuilds the dialog while dialogTypeObserver is
     * attached.
     */
    private val dialogType = MutableLiveData<PaywallSubscriptionStatusDialogType>()
    /**
     * Null statuses are skipped, leaving the current dialog as it is.
     */
    private val subscriptionStatusObserver = Observer<SubscriptionStatus?> { status -> status?.let { onSubscriptionStatusChanged(this, it) } }
    private val dialogTypeObserver = Observer<PaywallSubscriptionStatusDialogType> { onDialogTypeChanged(this, it) }

    private var alertDialog: AlertDialog? = null
    /**
     * Null means not logged in and selects the not-logged dialog types.
     */
    private var email: String? = null

    private fun showMySubscriptionDialog(type: PaywallSubscriptionStatusDialogType) {
        // Each new dialog type builds a fresh dialog, so the previous one is dismissed, without
        // its dismiss callback, before its reference is replaced.
        alertDialog?.setOnDismissListener(null)
        alertDialog?.dismiss()
        // The status email and the account email are both passed to the message, and each is
        // replaced by EMPTY_EMAIL when null.
        val email = subscriptionStatus.value?.email ?: EMPTY_EMAIL
        val dialogEmail = this.email ?: EMPTY_EMAIL
        alertDialog = AlertDialog.Builder(context)
                .setMessage(subscriptionMessageProvider.provide(type, email, dialogEmail, subscriptionStatus.value?.validTo))
                .setButtons(context, type, wrappedListener)
                .setOnCancelListener { onDialogCancelled(this, it) }
                .show()
        // The message view exists only after show() builds the dialog, so centering must follow
        // show().
        alertDialog?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
    }

    fun dispose() {
        subscriptionStatus.removeObserver(subscriptionStatusObserver)
        dialogType.removeObserver(dialogTypeObserver)
        email = null
        alertDialog?.dismiss()
        alertDialog = null
    }

    fun showDialog(email: String?) {
        updateAccountMail(email)
        // The status observer is attached first so that, when a status is already stored,
        // dialogType already holds the matching type when its observer attaches and receives it,
        // and no stale type from an earlier session is shown.
        subscriptionStatus.observeForever(subscriptionStatusObserver)
        dialogType.observeForever(dialogTypeObserver)
    }

    /**
     * Only stores the email; the dialog type is recomputed on the next status emission, not now.
     */
    fun updateAccountMail(email: String?) {
        this.email = email
    }

    companion object {
        private const val EMPTY_EMAIL = ""

        @JvmStatic
        private fun onSubscriptionStatusChanged(dialog: PaywallSubscriptionDialog, subscriptionStatus: SubscriptionStatus) {
            dialog.dialogType.value = if (dialog.email != null) dialog.getSubscriptionDialogTypeForLoggedUser(subscriptionStatus) else dialog.getSubscriptionDialogTypeForNotLoggedUser(subscriptionStatus)
        }

        @JvmStatic
        private fun onDialogTypeChanged(dialog: PaywallSubscriptionDialog, type: PaywallSubscriptionStatusDialogType) {
            dialog.showMySubscriptionDialog(type)
        }

        @JvmStatic
        private fun onDialogCancelled(dialog: PaywallSubscriptionDialog, di: DialogInterface) {
            // Cancelling has no button callback, so the dialog is disposed without notifying the
            // listener.
            dialog.dispose()
        }
    }

    private fun getSubscriptionDialogTypeForLoggedUser(subscriptionStatus: SubscriptionStatus) =
            if (subscriptionStatus.isInAppType) PaywallSubscriptionStatusDialogType.LOGGED_IN_APP_SUBSCRIPTION else if (subscriptionStatus.isExternalType) PaywallSubscriptionStatusDialogType.LOGGED_EXTERNAL_SUBSCRIPTION else PaywallSubscriptionStatusDialogType.LOGGED_WITHOUT_SUBSCRIPTION

    /**
     * Conversion is checked before in-app type, so a status that is both converted and in-app maps
     * to NOT_LOGGED_WITH_CONVERTED_SUBSCRIPTION.
     */
    private fun getSubscriptionDialogTypeForNotLoggedUser(subscriptionStatus: SubscriptionStatus) =
            if (subscriptionStatus.isInAppConverted) PaywallSubscriptionStatusDialogType.NOT_LOGGED_WITH_CONVERTED_SUBSCRIPTION else if (subscriptionStatus.isInAppType) PaywallSubscriptionStatusDialogType.NOT_LOGGED_WITHOUT_CONVERTED_SUBSCRIPTION else PaywallSubscriptionStatusDialogType.NOT_LOGGED_WITHOUT_SUBSCRIPTION

    /**
     * Given to the buttons instead of the caller's listener, so each click, after notifying the
     * caller, also removes the observers and closes the dialog.
     */
    private val wrappedListener = object : PaywallSubscriptionStatusDialogListener {
        override fun onBuySubscriptionClicked() {
            listener.onBuySubscriptionClicked()
            dispose()
        }

        override fun onLoginClicked() {
            listener.onLoginClicked()
            dispose()
        }

        override fun onDialogDismiss() {
            listener.onDialogDismiss()
            dispose()
        }

        override fun onManageSubscriptionClicked() {
            listener.onManageSubscriptionClicked()
            dispose()
        }
    }

}
