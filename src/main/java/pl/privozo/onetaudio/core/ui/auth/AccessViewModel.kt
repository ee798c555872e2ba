/*
 * Gives the sign-in screens access to account operations by forwarding each call and property read
 * to the injected AccountService, with no state of its own. WelcomeActivity passes itself to
 * setupAccount in onCreate and to onDestroy when it is destroyed, and observes accountEvent to
 * learn when login finishes.
 */
package pl.privozo.onetaudio.core.ui.auth

import android.content.Context

import androidx.activity.result.ActivityResultCaller

import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.ui.base.BaseViewModel

class AccessViewModel(
    private val accountService: AccountService
) : BaseViewModel() {

    /**
     * Evaluated once when the view model is built, so it keeps the object the service returned
     * then.
     */
    val accountEvent = accountService.accountEvent

    /**
     * Read from the service on each access, so it follows the latest account state without
     * caching.
     */
    val email: String?
        get() = accountService.email

    val userId: Long
        get() = accountService.userId

    fun login(className: Class<*>) = accountService.login(className)

    fun register(className: Class<*>) = accountService.register(className)

    fun logout() = accountService.logout()

    fun isLogged() = accountService.isLogged()

    fun setupAccount(caller: ActivityResultCaller) = accountService.setup(caller)

    fun onDestroy(caller: ActivityResultCaller) = accountService.onDestroy(caller)

    fun fetchProfile() = accountService.fetchProfile()

    fun showAccountDashboard(
        className: Class<*>,
        context: Context,
        accountDashBoardNewWindowCallback: ((String) -> Unit)?
    ) = accountService.showAccountDashboard(className, context, accountDashBoardNewWindowCallback)

    fun closeAccountDashboard(context: Context) =
        accountService.closeAccountDashboard(context)

}
