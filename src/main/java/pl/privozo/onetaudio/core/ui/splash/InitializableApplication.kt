/*
 * Lets an Application register and unregister listeners for the end of configuration
 * initialization.
 */
package pl.privozo.onetaudio.core.ui.splash

interface InitializableApplication {

    fun addConfigurationInitializationListener(listener: InitializationConfigurationListener)
    fun removeConfigurationInitializationListener(listener: InitializationConfigurationListener)

}
