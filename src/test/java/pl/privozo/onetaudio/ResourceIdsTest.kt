package pl.privozo.onetaudio

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.res.ThemeAttrs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The resource ids that the code holds as numbers resolve to the resources they name. */
@RunWith(AndroidJUnit4::class)
class ResourceIdsTest {
    private val res = ApplicationProvider.getApplicationContext<Context>().resources

    @Test
    fun handWrittenIdsNameTheirResources() {
        assertEquals("activity_account_dashboard", res.getResourceEntryName(pl.lordator.android.lib.onetkonto.R.layout.activity_account_dashboard))
        assertEquals("okonto_redirect_scheme", res.getResourceEntryName(pl.lordator.android.lib.onetkonto.R.string.okonto_redirect_scheme))
        assertEquals("subscription_dialog_buy_offer",
            res.getResourceEntryName(pl.lordator.android.lib.paywall.subscription.status.R.string.subscription_dialog_buy_offer))
        assertEquals(0x7f0a0031, pl.privozo.onetaudio.core.R.id.actionButtonLabel)
        assertEquals(0x7f14024c, pl.privozo.onetaudio.core.R.style.ScrollingPagerIndicator)
        assertEquals(listOf("errorMessage", "retryText"), ThemeAttrs.themeAttrIds.map(res::getResourceEntryName))
        assertEquals(2130969799, pl.privozo.onetaudio.core.R.styleable.ScrollingPagerIndicator[0])
    }
}
