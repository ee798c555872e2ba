// Stand-in for the consent screen of the maker's consent SDK (com.evrolio.gdpr), which is not
// published; a plain screen built in code: the user accepts or rejects, the choice is kept by
// EvroLioGDPR and the result is RESULT_OK. Leaving without a choice gives RESULT_CANCELED.
package com.evrolio.gdpr

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class ConsentActivity : Activity() {

    private var choiceMade = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gdpr = EvroLioGDPR.getInstance()
        val ui = gdpr.uiConfig
        val settingsMode = intent?.getStringExtra(EXTRA_MODE) == MODE_SETTINGS

        val message = TextView(this).apply {
            id = ID_MESSAGE
            ui?.let { typeface = it.typeface }
            text = buildString {
                append("We and our partners process data to provide and improve the service.")
                if (settingsMode && gdpr.areConsentsSaved()) {
                    append("\n\nCurrent choice: ")
                    append(if (gdpr.areVendorConsentsGiven()) "accepted" else "rejected")
                }
            }
        }
        val accept = Button(this).apply {
            id = ID_ACCEPT
            text = "Accept"
            ui?.let { setTextColor(it.accentColor); typeface = it.typeface }
            setOnClickListener { choose(true) }
        }
        val reject = Button(this).apply {
            id = ID_REJECT
            text = "Reject"
            ui?.let { typeface = it.typeface }
            setOnClickListener { choose(false) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(message)
            addView(accept)
            addView(reject)
        })
        setResult(RESULT_CANCELED)
    }

    private fun choose(vendorConsentsGiven: Boolean) {
        choiceMade = true
        EvroLioGDPR.getInstance().saveConsents(vendorConsentsGiven)
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        if (!choiceMade && isFinishing && intent?.getStringExtra(EXTRA_MODE) != MODE_SETTINGS) {
            EvroLioGDPR.getInstance().formClosedWithoutChoice()
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_MODE = "com.evrolio.gdpr.MODE"
        const val MODE_WELCOME = "welcome"
        const val MODE_SETTINGS = "settings"

        /** View ids of the screen (outside the 0x7f resource range), for tests. */
        const val ID_MESSAGE = 0x0e0d0001
        const val ID_ACCEPT = 0x0e0d0002
        const val ID_REJECT = 0x0e0d0003
    }
}
