package pl.privozo.onetaudio

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.core.Config

/** Settings come from Remote Config; one it does not give is absent and the build configuration behind it fails plainly (J1). */
@RunWith(AndroidJUnit4::class)
class SettingsTest {
    @Test
    fun remoteValuesReachConfigAndOthersFailPlainly() {
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("RPREMIUM", "RPREMIUM_AUDIO"),
            SecureConfigReader.read<List<String>>(BuildConfigInterface.PIANO_PREMIUM_CONTENT_RESOURCES, false))
        assertEquals(true, Config.isPaidEnabled)
        // only fetched values count: a setting the server does not give is absent, not a default
        assertNull(RemoteConfigReader().getString("NO_SUCH_SETTING"))
        // and the build configuration behind it fails plainly (its data is not in these sources)
        assertThrows(UnsupportedOperationException::class.java) {
            pl.privozo.onetaudio.configuration.get<String>(BuildConfigInterface.PREMIUM_OFFER_URL)
        }
    }
}
