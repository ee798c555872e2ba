/*
 * Shows the account panel in a web view after trading the session tokens for a short-lived code.
 * onCreate sets up the views and insets, reads the extras written by AccountDashboard.getIntent,
 * then calls fetchTemporaryCode. On success the spinner is replaced by an AccountDashboardFragment
 * whose URL carries the code; on failure an ErrorView appears, and its retry button fetches again.
 * The activity finishes with RESULT_OK when the fragment reports the panel closed, and with
 * RESULT_CANCELED on back, on the home arrow or on an intentActionClose broadcast.
 */
package pl.lordator.android.lib.onetkonto.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.evrolio.logger.RingLogger
import pl.lordator.android.lib.errorview.ErrorView
import pl.lordator.android.lib.onetkonto.R
import pl.lordator.android.lib.onetkonto.TemporaryCode
import pl.lordator.android.lib.onetkonto.network.api.TemporaryCodeApi
import pl.lordator.android.lib.onetkonto.network.api.makeApiCall
import pl.lordator.android.lib.onetkonto.network.request.TemporaryCodeRequest
import pl.lordator.android.webview.presentation.view.fragment.WebViewFragment

/**
 * These extra keys are shared by AccountDashboard.getIntent, which writes them, and readDate,
 * which reads them, so both sides must keep the same strings.
 */
const val EXTRA_ACCESS_TOKEN = "accessToken"
const val EXTRA_REFRESH_TOKEN = "refreshToken"
const val EXTRA_CLIENT_ID = "clientId"
const val EXTRA_CLIENT_SECRET = "clientSecret"
const val EXTRA_DASHBOARD_URL = "dashboardUrl"
const val EXTRA_REFRESH_TOKEN_CLIENT_ID = "refreshTokenClientId"

class AccountDashboardActivity : AppCompatActivity(), WebViewFragment.OnWebViewListener,
    AccountDashboardFragmentDelegate {

    /**
     * Set only by readDate from the launch extras; reading one of these before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var accessToken: String
    private lateinit var refreshToken: String
    private lateinit var clientId: String
    private lateinit var clientSecret: String
    /**
     * Unlike the other settings this one has a default, so a missing EXTRA_DASHBOARD_URL falls
     * back to DEFAULT_ACCOUNT_DASHBOARD_URL.
     */
    private var accountDashboardUrl = AccountDashboardConstants.DEFAULT_ACCOUNT_DASHBOARD_URL
    private lateinit var refreshTokenClientId: String
    private lateinit var progressSpinner: ProgressBar
    private lateinit var errorView: ErrorView

    /**
     * Lets other code close the dashboard by broadcasting intentActionClose; any other action is
     * only logged.
     */
    private val actionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            RingLogger.info("Received action: ${intent?.action}")
            if (intent?.action == actionClose) {
                finishWith(Activity.RESULT_CANCELED)
            }
        }
    }

    /**
     * Builds the request from the fields set by readDate and sends the access token as a Bearer
     * header. When the companion temporaryCodeApi is null, the run block yields null instead of
     * making the call. Results are routed to onNewTemporaryCode or
     * onDownloadingTemporaryCodeError.
     */
    private fun fetchTemporaryCode() {
        lifecycleScope.makeApiCall(
            call = {
                temporaryCodeApi?.run {
                    temporaryCode(
                        sessionTokenHeader = "Bearer $accessToken",
                        request = TemporaryCodeRequest(
                            clientId = clientId,
                            clientSecret = clientSecret,
                            refreshToken = refreshToken,
                            refreshTokenClientId = refreshTokenClientId,
                        )
                    )
                }
            },
            onSuccess = ::onNewTemporaryCode,
            onError = ::onDownloadingTemporaryCodeError
        )
    }

    /**
     * This is the only place that calls finish(), so each exit path hands the caller an explicit
     * result code.
     */
    private fun finishWith(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    /**
     * Setting delegate lets the fragment call onAccountDashboardClosed on this activity, which
     * ends it with RESULT_OK.
     */
    private fun getAccountDashboardFragment(tempCode: String): AccountDashboardFragment {
        return AccountDashboardFragment().apply {
            extraHeaders = AccountDashboardConstants.REFERER
            arguments = WebViewFragment.createArguments(
                getUrl(tempCode),
                false,
                "",
                true
            )
            delegate = this@AccountDashboardActivity
        }
    }

    private fun getUrl(tempCode: String): String {
        return "$accountDashboardUrl?client_id=${clientId}&code=${tempCode}&perm=0"
    }

    /**
     * Pads the root layout by the bottom system-bar inset so content stays above the navigation
     * bar; the insets are passed on as an unchanged copy.
     */
    private fun initBottomInsets() {
        val rootLayout: ConstraintLayout = findViewById(R.id.root_layout)
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { view: View, insets: WindowInsetsCompat ->
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            WindowInsetsCompat.Builder(insets).build()
        }
    }

    /**
     * Moves the toolbar below the status bar by setting its top margin to the top system-bar
     * inset; the cast requires the toolbar to sit directly in a ConstraintLayout.
     */
    private fun initTopInsets() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { view: View, insets: WindowInsetsCompat ->
            val topMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            (view.layoutParams as ConstraintLayout.LayoutParams).topMargin = topMargin
            // Reassigning the same params object asks for a new layout pass, which is what applies
            // the changed margin.
            view.layoutParams = view.layoutParams

            WindowInsetsCompat.Builder(insets).build()
        }
    }

    override fun onAccountDashboardClosed() {
        finishWith(Activity.RESULT_OK)
    }

    /**
     * Swaps the spinner for the error view; the retry callback set up in setupViews reverses this
     * swap and fetches again.
     */
    private fun onDownloadingTemporaryCodeError(throwable: Throwable?) {
        progressSpinner.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        RingLogger.error(
            "Fail fetch temporary code. Error message - ${throwable?.message}"
        )
    }

    /** Adds the dashboard fragment for the received code to the fragment_container view. */
    private fun onNewTemporaryCode(temporaryCode: TemporaryCode) {
        // A response without tempCode changes nothing, so the spinner keeps spinning and no error
        // view is shown.
        temporaryCode.tempCode?.let { tempCode ->
            progressSpinner.visibility = View.GONE
            // Using replace keeps at most one dashboard fragment in fragment_container.
            supportFragmentManager.commit {
                replace(R.id.fragment_container, getAccountDashboardFragment(tempCode))
                disallowAddToBackStack()
            }
        }
    }

    /**
     * Copies each non-null extra into its field; a null extra or a missing bundle leaves the field
     * as it was, which for lateinit fields means unset.
     */
    private fun readDate() {
        intent?.extras?.let { bundle ->
            bundle.getString(EXTRA_ACCESS_TOKEN)?.let { accessToken = it }
            bundle.getString(EXTRA_REFRESH_TOKEN)?.let { refreshToken = it }
            bundle.getString(EXTRA_CLIENT_ID)?.let { clientId = it }
            bundle.getString(EXTRA_CLIENT_SECRET)?.let { clientSecret = it }
            bundle.getString(EXTRA_DASHBOARD_URL)?.let { accountDashboardUrl = it }
            bundle.getString(EXTRA_REFRESH_TOKEN_CLIENT_ID)?.let { refreshTokenClientId = it }
        }
    }

    /**
     * Registered with this activity as owner, so it is removed when the activity is destroyed;
     * back always cancels instead of navigating inside the web view.
     */
    private fun registerBackButtonHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishWith(Activity.RESULT_CANCELED)
                }
            }
        )
    }

    private fun setupViews() {
        progressSpinner = findViewById(R.id.progress_spinner)

        // Retry makes the spinner visible again before refetching, which undoes
        // onDownloadingTemporaryCodeError.
        errorView = findViewById<ErrorView>(R.id.web_view_error).apply {
            setRetryButtonCallback {
                progressSpinner.visibility = View.VISIBLE
                errorView.visibility = View.GONE
                fetchTemporaryCode()
            }
        }
        // The up arrow is handled in onOptionsItemSelected as a cancel.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_dashboard)
        initTopInsets()
        initBottomInsets()
        registerBackButtonHandler()
        // setupViews must run before fetchTemporaryCode because the result handlers use
        // progressSpinner and errorView, and readDate must run before it so the request has its
        // tokens.
        setupViews()
        readDate()
        fetchTemporaryCode()

        // From API 33 a runtime receiver has to declare whether it is exported, so only that
        // branch passes flags.
        if (Build.VERSION.SDK_INT >= 33) {
            val flags = Context.RECEIVER_EXPORTED
            registerReceiver(
                actionReceiver,
                broadcastFilter,
                flags
            )
        } else {
            registerReceiver(
                actionReceiver,
                broadcastFilter
            )
        }
    }

    /**
     * listener is cleared only on a real finish, so a configuration change keeps it for the
     * recreated activity; temporaryCodeApi is not cleared here.
     */
    override fun onDestroy() {
        if (isFinishing) {
            listener = null
        }
        // Pairs with the registration done in each onCreate.
        unregisterReceiver(actionReceiver)
        super.onDestroy()
    }

    /**
     * After finishing on home the method returns false; any other item falls through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finishWith(Activity.RESULT_CANCELED)
                false
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * If no listener is set, the new-window request is dropped.
     */
    override fun onWebViewRequestNewWindow(url: String) {
        listener?.onWebViewRequestNewWindow(url)
    }

    companion object {
        /**
         * The action is built from the Package object's toString rather than from its name, so
         * senders should use intentActionClose instead of rebuilding the string.
         */
        val actionClose = AccountDashboardActivity::class
            .java
            .getPackage()
            .toString() + ".ACTION_CLOSE"

        val broadcastFilter = IntentFilter(actionClose)

        /**
         * One value shared by AccountDashboard and every activity instance; it must be set before
         * launch.
         */
        var listener: AccountDashboardWebViewWindowsListener? = null

        var temporaryCodeApi: TemporaryCodeApi? = null

        /**
         * Returns a fresh Intent on each access; broadcasting it closes any running dashboard with
         * RESULT_CANCELED.
         */
        val intentActionClose: Intent
            get() = Intent(actionClose)
    }
}
