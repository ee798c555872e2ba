/*
 * Contract for the user account: login, registration, logout, profile access and the account
 * dashboard, with login changes published as AccountEvent LiveData. The setup and onDestroy calls
 * pair up around the lifetime of an ActivityResultCaller, and userId and email are read from the
 * current profile.
 */
package pl.privozo.onetaudio.core.internal.account

import android.content.Context

import androidx.lifecycle.LiveData

import androidx.activity.result.ActivityResultCaller

import pl.lordator.android.lib.onetkonto.UserProfile
import pl.lordator.android.lib.onetkonto.oauth.AccountEvent

interface AccountService {
    val accountEvent: LiveData<AccountEvent>
    val profile: UserProfile?
    val userId: Long
    val email: String?

    fun setup(caller: ActivityResultCaller)
    fun onDestroy(caller: ActivityResultCaller)

    fun isLogged(): Boolean
    fun register(className: Class<*>)
    fun login(className: Class<*>)
    fun logout()
    fun fetchProfile()

    fun showAccountDashboard(
        className: Class<*>,
        context: Context,
        accountDashBoardNewWindowCallback: ((String) -> Unit)?
    )

    fun closeAccountDashboard(context: Context)
}
