package pl.privozo.onetaudio.core

import android.app.Application
import android.content.pm.PackageManager
import android.text.TextUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import pl.privozo.onetaudio.core.di.dataModule
import pl.privozo.onetaudio.core.di.viewModelModule
import pl.privozo.onetaudio.core.utils.jalvibex.BugReportingSDK
import ta.c0_2
import ta.d_2
import ta.e_2
import ta.h_2
import ta.m_2

/**
 * Starts Koin with the application context and the data and view model modules,
 * then sets up Branch and bug reporting.
 */
class AudioClub {

    private fun setupAudioClubFunctions(application: Application) {

        setupBranch(application)
        BugReportingSDK.initialize(application)
    }

    // Creates the Branch instance once: reads its key, registers its lifecycle callbacks
    // and starts loading preinstall data when a path is set in the system properties.
    private fun setupBranch(application: Application) {

        d_2.v = true

        val isDebugMode = !m_2.a(application)

        // Only the first call builds the instance; later calls go straight to the preinstall step
        // below.
        if (d_2.u == null) {
            d_2.u = d_2(application.applicationContext)
            m_2.a = m_2.a(application) && !isDebugMode

            var key: String? = null
            if (TextUtils.isEmpty(null)) {
                // The test key name is read only when m_2.a is true.
                var branchKey = if (m_2.a) "io.branch.sdk.BranchKey.test" else "io.branch.sdk.BranchKey"

                try {
                    val ai = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
                    val bundle = ai.metaData
                    key = bundle?.getString(branchKey)

                    // Falls back to the live key name when the test key is absent.
                    if (key == null && m_2.a)
                        key = ai.metaData.getString("io.branch.sdk.BranchKey")
                } catch (ignored: Exception) {
                    key = null
                }

                // getIdentifier returns 0 for a missing string and getString then throws, so key
                // stays empty.
                if (TextUtils.isEmpty(key)) {
                    try {
                        val resources = application.resources
                        val id = resources.getIdentifier(branchKey, "string", application.packageName)
                        key = resources.getString(id)
                    } catch (ignored: Exception) {
                    }
                }
            }

            if (TextUtils.isEmpty(key)) {
                c0_2.a("Warning: Please enter your branch_key in your project's Manifest file!")
            }

            // An empty key is passed as "bnc_no_value"; when the call returns true, i and f are
            // cleared.
            val clearData = d_2.u!!.b.C(if (TextUtils.isEmpty(key)) "bnc_no_value" else key)
            if (clearData) {
                d_2.u!!.i.clear()
                d_2.u!!.f.a()
            }

            d_2.u!!.d = application.applicationContext
            d_2.v = true

            val branch = d_2.u!!
            try {
                branch.q = e_2()
                application.unregisterActivityLifecycleCallbacks(branch.q)
                application.registerActivityLifecycleCallbacks(branch.q)
                d_2.w = true
            } catch (e: NoSuchMethodError) {
                // Both flags are reset to false when the lifecycle callbacks cannot be registered.
                d_2.w = false
                d_2.v = false
                c0_2.a("BranchApp class can be used only with API level 14 or above. Please make sure your minimum API level supported is 14. If you wish to use API level below 14 consider calling getInstance(Context) instead.")
            } catch (e: NoClassDefFoundError) {
                d_2.w = false
                d_2.v = false
                c0_2.a("BranchApp class can be used only with API level 14 or above. Please make sure your minimum API level supported is 14. If you wish to use API level below 14 consider calling getInstance(Context) instead.")
            }
        }

        // A failed reflective lookup leaves path null, so no loading thread starts.
        if (d_2.u != null) {
            var path: String? = null
            try {
                val c = Class.forName("android.os.SystemProperties")
                val get = c!!.getMethod("get", String::class.java)
                path = get.invoke(null, "io.branch.preinstall.apps.path") as String
            } catch (ignore: Exception) {
            }
            if (!TextUtils.isEmpty(path)) {
                Thread(h_2(path!!, d_2.u, application)).start()
            }
        }
        // Set even when the key was missing or registration failed.
        Config.setBranchIOEnabled(true)
    }

    fun initialize(application: Application) {

        // startKoin may run only once per process, so initialize must not be called twice; the
        // modules are ready before Branch and bug reporting are set up.
        startKoin {

            androidContext(application)

            modules(listOf(dataModule, viewModelModule))

        }
        setupAudioClubFunctions(application)

    }
}
