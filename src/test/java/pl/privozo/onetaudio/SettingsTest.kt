package pl.privozo.onetaudio

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.Config

/** Settings come from the app's own Remote Config fetch; a later launch whose fetch fails starts with the earlier values. */
@RunWith(AndroidJUnit4::class)
class SettingsTest {
    @Test
    fun remoteValuesReachConfigAndALaterLaunchKeepsThem() {
        appStarted()
        assertEquals(listOf("RPREMIUM", "RPREMIUM_AUDIO"),
            SecureConfigReader.read<List<String>>(BuildConfigInterface.PIANO_PREMIUM_CONTENT_RESOURCES, false))
        assertEquals(true, Config.isPaidEnabled)
        // only fetched values count: a setting the server does not give is absent, not a default
        assertNull(RemoteConfigReader().getString("NO_SUCH_SETTING"))
        // a later launch, with the settings server failing: the values fetched before are activated
        val offerUrl = StandIns.config.get("PREMIUM_OFFER_URL")
        StandIns.config.set("PREMIUM_OFFER_URL", "changed").failWithStatus(503)
        var notified = false
        val reader = RemoteConfigReader().apply {
            addRemoteConfigNotifier(object : RemoteConfigNotifier { override fun onRemoteConfigFetchFinish() { notified = true } })
            fetchThenNotify(ApplicationProvider.getApplicationContext<Application>())
        }
        settle { notified }
        assertEquals(offerUrl, reader.getString("PREMIUM_OFFER_URL"))
    }
}
