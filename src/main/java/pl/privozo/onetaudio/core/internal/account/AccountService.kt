package pl.privozo.onetaudio.core.internal.account

import android.content.Context

import androidx.lifecycle.q0_2

import k.c_2

import pl.lordator.android.lib.onetkonto.UserProfile
import pl.lordator.android.lib.onetkonto.oauth.AccountEvent

interface AccountService {
    val accountEvent: q0_2<AccountEvent>
    /**
     * Implementations may return 0 when no profile is loaded.
     */
    val profile: UserProfile?
    val userId: Long
    val email: String?

    fun setup(caller: c_2)
    fun onDestroy(caller: c_2)

    fun isLogged(): Boolean
    fun register(className: Class<*>)
    fun login(className: Class<*>)
    fun logout()
    fun fetchProfile()

    /**
     * When given, the callback receives the URL of each new window the dashboard requests.
     */
    fun showAccountDashboard(
        className: Class<*>,
        context: Context,
        accountDashBoardNewWindowCallback: ((String) -> Unit)?
    )

    fun closeAccountDashboard(context: Context)
}
