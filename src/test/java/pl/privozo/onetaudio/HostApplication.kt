package pl.privozo.onetaudio

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.media3.session.MediaLibraryService
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import android.app.Service
import com.evrolio.audioplayer.internal.service.AudioPlayerService
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The app under Robolectric, with the host's part that Robolectric leaves out: a new process
 * (no Koin left from the previous test's app), the device key store, the player service and Firebase Sessions' service that Android binds, the libraries' init providers that Android runs
 * before the Application (Firebase, WorkManager), and the stand-in servers with the settings that
 * name this machine (the app fetches its settings itself, as on a first install).
 */
class HostApplication : AudioClubApplication() {
    override fun onCreate() {
        stopKoin()
        StandIns.start()
        AndroidKeyStoreStandIn.install()
        shadowOf(this).grantPermissions(android.Manifest.permission.INTERNET) // granted at install, as the manifest asks
        TestAccount.installBrowser(this) // the device's browser, which AppAuth picks when the account library starts
        // and Firebase Sessions' client to its lifecycle service (Robolectric would hand it no binder)
        val sessionsIntent = Intent().setClassName(this, "com.google.firebase.sessions.SessionLifecycleService") // internal in Kotlin
        val sessions = Robolectric.buildService(Class.forName(sessionsIntent.component!!.className).asSubclass(Service::class.java), sessionsIntent).create().get()
        shadowOf(this).setComponentNameAndServiceForBindService(sessionsIntent.component, sessions.onBind(sessionsIntent))
        FirebaseApp.initializeApp(this)
        // The device is on line: its active network reaches the internet
        val connectivity = getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        WorkManagerTestInitHelper.initializeTestWorkManager(this, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Android binds the player's media controller to the player service
        val intent = Intent(MediaLibraryService.SERVICE_INTERFACE).setClassName(this, AudioPlayerService::class.java.name)
        val service = Robolectric.buildService(AudioPlayerService::class.java, intent).create().get()
        playerService = service
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, AudioPlayerService::class.java), service.onBind(intent))
        super.onCreate()
    }

    companion object {
        /** The player service Android bound (its session's player is what plays). */
        lateinit var playerService: MediaLibraryService
    }
}
