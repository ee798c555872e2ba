package pl.privozo.onetaudio

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Process
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSessionService
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.gms.measurement.AppMeasurementService
import com.google.firebase.FirebaseApp
import android.app.Service
import com.evrolio.audioplayer.internal.service.AudioPlayerService
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.xmlpull.v1.XmlPullParser

/**
 * The app under Robolectric, with the host's part that Robolectric leaves out: a new process
 * (no Koin left from the previous test's app), the normal permissions granted at install, the device key store, the player service, Firebase Sessions' and the measurement SDK's services that Android binds, the libraries' init providers that Android runs
 * before the Application (Firebase, WorkManager), and the stand-in servers with the settings that
 * name this machine (the app fetches its settings itself, as on a first install).
 */
class HostApplication : AudioClubApplication() {
    override fun onCreate() {
        stopKoin()
        StandIns.start()
        AndroidKeyStoreStandIn.install()
        // Android grants at install the normal permissions that the manifest asks for (the framework's manifest says which are normal)
        val requested = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        shadowOf(this).grantPermissions(*(normalPermissions() intersect requested.toSet()).toTypedArray())
        TestAccount.installBrowser(this) // the device's browser, which AppAuth picks when the account library starts
        // Android answers each bind with the service that the client's intent names, alone: Firebase Sessions' client gets its lifecycle service (Robolectric would hand it no binder)
        val sessionsIntent = Intent().setClassName(this, "com.google.firebase.sessions.SessionLifecycleService") // internal in Kotlin
            .setAction(Process.myPid().toString()).setPackage(packageName) // as its client binds
        val sessions = Robolectric.buildService(Class.forName(sessionsIntent.component!!.className).asSubclass(Service::class.java), sessionsIntent).create().get()
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(sessionsIntent, sessionsIntent.component, sessions.onBind(sessionsIntent))
        FirebaseApp.initializeApp(this)
        // and the measurement SDK's client to its service
        val measurementIntent = Intent("com.google.android.gms.measurement.START").setClass(this, AppMeasurementService::class.java)
        val measurement = Robolectric.buildService(AppMeasurementService::class.java, measurementIntent).create().get()
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(measurementIntent, measurementIntent.component, measurement.onBind(measurementIntent))
        // The device is on line: its active network reaches the internet
        val connectivity = getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        WorkManagerTestInitHelper.initializeTestWorkManager(this, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Android binds the player's media controller to the player service
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(this, AudioPlayerService::class.java.name)
        val service = Robolectric.buildService(AudioPlayerService::class.java, intent).create().get()
        playerService = service
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        super.onCreate()
    }

    /** The permissions that the framework's manifest (the device's `android` package) declares with the normal protection level. */
    private fun normalPermissions(): Set<String> {
        val manifest = Resources.getSystem().assets.openXmlResourceParser("AndroidManifest.xml")
        val normal = mutableSetOf<String>()
        while (manifest.next() != XmlPullParser.END_DOCUMENT)
            if (manifest.eventType == XmlPullParser.START_TAG && manifest.name == "permission" &&
                manifest.getAttributeIntValue(ANDROID, "protectionLevel", 0) and PermissionInfo.PROTECTION_MASK_BASE == PermissionInfo.PROTECTION_NORMAL)
                normal += manifest.getAttributeValue(ANDROID, "name")
        return normal
    }

    companion object {
        private const val ANDROID = "http://schemas.android.com/apk/res/android"
        /** The player service Android bound (its session's player is what plays). */
        lateinit var playerService: MediaLibraryService
    }
}
