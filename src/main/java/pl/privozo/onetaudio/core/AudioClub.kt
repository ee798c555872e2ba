package pl.privozo.onetaudio.core

import android.app.Application
import io.branch.referral.Branch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import pl.privozo.onetaudio.core.di.dataModule
import pl.privozo.onetaudio.core.di.viewModelModule
import pl.privozo.onetaudio.core.utils.jalvibex.BugReportingSDK

/**
 * Starts Koin with the application context and the data and view model modules,
 * then sets up Branch and bug reporting.
 */
class AudioClub {

    private fun setupAudioClubFunctions(application: Application) {

        setupBranch(application)
        BugReportingSDK.initialize(application)
    }

    // Creates the Branch instance once (Branch reads its key from the manifest and registers its
    // lifecycle callbacks itself).
    private fun setupBranch(application: Application) {

        Branch.getAutoInstance(application)

        // Set even when the key was missing or registration failed.
        Config.isBranchIOEnabled = true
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
