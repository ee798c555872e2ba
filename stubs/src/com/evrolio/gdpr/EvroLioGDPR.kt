// Stand-in for the maker's consent SDK (com.evrolio.gdpr.EvroLioGDPR), which is not published;
// written from the app's callers only. It keeps the user's consent choice in the app's default
// SharedPreferences (see ConsentStorage) and shows a plain consent screen (ConsentActivity) when asked to.
package com.evrolio.gdpr

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class EvroLioGDPR private constructor() {

    private val logListeners = CopyOnWriteArrayList<LogListener>()

    @Volatile
    private var listener: EvroLioGDPRListener? = null

    @Volatile
    private var appContext: Context? = null

    @Volatile
    var uiConfig: EvroLioGDPRUIConfig? = null
        private set

    @Volatile
    var tenantId: String? = null
        private set

    @Volatile
    var appBrand: String? = null
        private set

    val isInitialized: Boolean
        get() = appContext != null

    fun addLogListener(logListener: LogListener) {
        logListeners.add(logListener)
    }

    fun setEvroLioGDPRListener(listener: EvroLioGDPRListener?) {
        this.listener = listener
    }

    fun initialize(context: Context, tenantId: String, appBrand: String, uiConfig: EvroLioGDPRUIConfig) {
        this.appContext = context.applicationContext ?: context
        this.tenantId = tenantId
        this.appBrand = appBrand
        this.uiConfig = uiConfig
        logInfo("Initialized for tenant $tenantId, brand $appBrand; consents saved: ${areConsentsSaved()}")
    }

    /** True once the user has made a choice, whatever it was. */
    fun areConsentsSaved(): Boolean = preferences().getBoolean(KEY_CONSENTS_SAVED, false)

    /** True only when the user accepted the vendors' processing; false before any choice. */
    fun areVendorConsentsGiven(): Boolean =
        isInitialized && preferences().getBoolean(KEY_VENDOR_CONSENTS, false)

    fun shouldShowConsentForm(formListener: ConsentFormListener) {
        if (areConsentsSaved()) {
            logInfo("Consents are up to date")
            formListener.onConsentsUpToDate()
        } else {
            logInfo("No consents saved yet, the form should be shown")
            formListener.onReadyToShowForm()
        }
    }

    /** The first-run consent screen; it returns RESULT_OK once a choice is saved. */
    fun createShowWelcomeScreenIntent(context: Context): Intent =
        Intent(context, ConsentActivity::class.java).putExtra(ConsentActivity.EXTRA_MODE, ConsentActivity.MODE_WELCOME)

    /** The same screen for changing the choice later; it shows the current choice. */
    fun createShowSettingsScreenIntent(context: Context?): Intent =
        Intent(context ?: requireContext(), ConsentActivity::class.java)
            .putExtra(ConsentActivity.EXTRA_MODE, ConsentActivity.MODE_SETTINGS)

    internal fun saveConsents(vendorConsentsGiven: Boolean) {
        // The consents JSON carries one value per consent cookie: "1" given, "0" refused.
        val consentValue = if (vendorConsentsGiven) "1" else "0"
        val consentsJson = JSONObject()
            .put(CONSENT_ADVERTISING, consentValue)
            .put(CONSENT_PUBLISHER, consentValue)
            .toString()
        preferences().edit()
            .putBoolean(KEY_CONSENTS_SAVED, true)
            .putBoolean(KEY_VENDOR_CONSENTS, vendorConsentsGiven)
            .putString(KEY_CONSENTS, consentsJson)
            .apply()
        logInfo("Consents saved, vendor consents given: $vendorConsentsGiven")
        listener?.onConsentsUpdated()
    }

    internal fun formClosedWithoutChoice() {
        val message = "Consent form closed without a choice"
        logListeners.forEach { it.warn(message) }
        listener?.onError(EvroLioGDPRError.CLOSE_FORM_WITH_ERROR, message)
    }

    private fun requireContext(): Context =
        appContext ?: throw IllegalStateException("EvroLioGDPR.initialize has not been called")

    private fun preferences(): SharedPreferences = requireContext().getSharedPreferences()

    private fun logInfo(message: String) {
        logListeners.forEach { it.info(message) }
    }

    companion object {
        private const val KEY_CONSENTS_SAVED = "EvroLio_ConsentsSaved"
        private const val KEY_VENDOR_CONSENTS = "EvroLio_VendorConsentsGiven"
        private const val KEY_CONSENTS = "EvroLio_Consents"
        private const val CONSENT_ADVERTISING = "ladpconsent"
        private const val CONSENT_PUBLISHER = "lpubconsent"

        private val instance = EvroLioGDPR()

        @JvmStatic
        fun getInstance(): EvroLioGDPR = instance
    }
}
