package pl.privozo.onetaudio

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedInFail
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.ui.auth.WelcomeActivity

/** When O!Konto refuses the token request (a code it never issued), the user stays logged out and the app gets the failure; a later login works. */
@RunWith(AndroidJUnit4::class)
class AccountRefusedTokenTest {
    @Test
    fun refusedTokenRequestKeepsTheUserLoggedOutAndReportsTheError() {
        appStarted()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val event = TestAccount.logIn(welcome) { it.replace(Regex("code=[^&]+"), "code=forged") }
        assertTrue("$event", event is UserLoggedInFail)
        assertFalse(GlobalContext.get().get<AccountService>().isLogged())
        TestAccount.logInOrFail(welcome) // a later login still works
    }
}
