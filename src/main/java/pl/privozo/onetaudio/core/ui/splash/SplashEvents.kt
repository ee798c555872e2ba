/*
 * Navigation steps SplashViewModel emits; SplashActivity maps each step to a screen launch.
 */
package pl.privozo.onetaudio.core.ui.splash

sealed class SplashEvents {
    object ShowGdprConsentForm : SplashEvents()
    object ShowWelcomePage : SplashEvents()
    object ShowPushSetupPage : SplashEvents()
    object ShowMainActivity : SplashEvents()
}
