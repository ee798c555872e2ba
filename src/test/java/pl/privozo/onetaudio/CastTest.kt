package pl.privozo.onetaudio

import android.content.Context
import androidx.media3.cast.CastPlayer
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerSource
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerState
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.PendingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.Mockito.RETURNS_MOCKS
import org.mockito.Mockito.any
import org.mockito.Mockito.atLeastOnce
import org.mockito.Mockito.doAnswer
import org.mockito.Mockito.doReturn
import org.mockito.Mockito.eq
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import pl.privozo.onetaudio.TestPlayer.player
import pl.privozo.onetaudio.TestPlayer.settle
import pl.privozo.onetaudio.TestPlayer.uri

/**
 * The player service moves the playing episode to the cast player when a cast session starts and back when it ends.
 * The test plays the device's part: Google Play services (present, with a Cast context whose session manager keeps the
 * listeners registered with it) and the cast device (a session whose media client records what it is asked).
 */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [CastTest.PlayServices::class, CastTest.SharedCastContext::class])
class CastTest {
    /** Google Play services, present and current. */
    @Implements(GoogleApiAvailability::class)
    class PlayServices {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    /** The Cast context that Google Play services would load. */
    @Implements(CastContext::class)
    class SharedCastContext {
        companion object {
            val sessionManager: SessionManager = mock(SessionManager::class.java)
            private val castContext: CastContext = mock(CastContext::class.java).also { doReturn(sessionManager).`when`(it).sessionManager }

            @JvmStatic
            @Implementation
            fun getSharedInstance(context: Context): CastContext = castContext
        }
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun thePlayingEpisodeMovesToTheCastDeviceAndBack() {
        val activity = startMain()
        TestPlayer.playFromEpisodeScreen(activity, 1002)
        settle { player.isPlaying && player.currentPosition > 500 }
        val local = player
        val url = uri
        val position = player.currentPosition

        // a cast session starts on the device, whose media client records what it is asked; the cast player's listener hears of it
        val client = mock(RemoteMediaClient::class.java, RETURNS_MOCKS)
        var status: MediaStatus? = null // the device's media status: there once it has loaded media
        doAnswer { status }.`when`(client).mediaStatus
        doAnswer { status = mock(MediaStatus::class.java); mock(PendingResult::class.java) }.`when`(client).load(any(MediaLoadRequestData::class.java))
        val session = mock(CastSession::class.java).also { doReturn(client).`when`(it).remoteMediaClient }
        val listener = ArgumentCaptor.forClass(SessionManagerListener::class.java) as ArgumentCaptor<SessionManagerListener<CastSession>>
        verify(SharedCastContext.sessionManager).addSessionManagerListener(listener.capture(), eq(CastSession::class.java))
        listener.value.onSessionStarted(session, "session")

        assertTrue("$player", player is CastPlayer)
        val load = ArgumentCaptor.forClass(MediaLoadRequestData::class.java)
        verify(client).load(load.capture())
        assertEquals(url, load.value.queueData!!.items!!.single().media!!.contentUrl)
        assertEquals(position, load.value.currentTime)
        verify(client, atLeastOnce()).play()
        assertEquals(AudioPlayerSource.CHROMECAST, AudioPlayerState.source)

        // the session ends: the local player is the session's again
        listener.value.onSessionEnded(session, 0)
        assertSame(local, player)
        assertEquals(AudioPlayerSource.MOBILE, AudioPlayerState.source)
    }
}
