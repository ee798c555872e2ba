package pl.privozo.onetaudio

import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import org.koin.core.context.stopKoin

/**
 * The app under Robolectric, with the host's part that Robolectric leaves out: a new process
 * (no Koin left from the previous test's app), the libraries' init providers that Android runs
 * before the Application (Firebase, WorkManager), and the settings an earlier launch fetched from
 * the stand-in servers.
 */
class HostApplication : AudioClubApplication() {
    override fun onCreate() {
        stopKoin()
        StandIns.start()
        FirebaseApp.initializeApp(this)
        WorkManagerTestInitHelper.initializeTestWorkManager(this, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        super.onCreate()
    }
}
