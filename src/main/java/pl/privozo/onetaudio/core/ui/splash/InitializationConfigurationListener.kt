/*
 * Callback an Application invokes when its configuration initialization has completed.
 */
package pl.privozo.onetaudio.core.ui.splash

interface InitializationConfigurationListener {

    fun applicationConfigurationInitialized()

}
