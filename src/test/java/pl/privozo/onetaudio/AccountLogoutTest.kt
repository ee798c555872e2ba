package pl.privozo.onetaudio

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedOut
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.ui.auth.WelcomeActivity

/** Logout clears the stored tokens and the profile and tells the app the user logged out. */
@RunWith(AndroidJUnit4::class)
class AccountLogoutTest {
    @Test
    fun logoutClearsTheTokens() {
        appStarted()
        TestAccount.logInOrFail(Robolectric.buildActivity(WelcomeActivity::class.java).setup().get())
        val stored = ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("OnetAccountSettings", 0)
        assertTrue(stored.all.keys.containsAll(listOf("access", "refresh", "profile")))
        val accounts = GlobalContext.get().get<AccountService>()
        accounts.logout()
        TestAccount.settle { accounts.accountEvent.value is UserLoggedOut }
        assertFalse(accounts.isLogged())
        assertEquals(null, accounts.profile)
        assertEquals(emptySet<String>(), stored.all.keys intersect setOf("access", "refresh", "profile", "expireat"))
    }
}
