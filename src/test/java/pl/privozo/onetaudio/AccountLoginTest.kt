package pl.privozo.onetaudio

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.ui.auth.WelcomeActivity

/** Login from Welcome runs the O!Konto OAuth flow and ends logged in with the profile's e-mail. */
@RunWith(AndroidJUnit4::class)
class AccountLoginTest {
    @Test
    fun loginFromWelcomeEndsLoggedInWithTheProfileEmail() {
        appStarted()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val event = TestAccount.logIn(welcome)
        val accounts = GlobalContext.get().get<AccountService>()
        assertTrue("$event", event is UserLoggedIn)
        assertTrue(accounts.isLogged())
        assertEquals(StandIns.okonto.email, accounts.email)
    }
}
