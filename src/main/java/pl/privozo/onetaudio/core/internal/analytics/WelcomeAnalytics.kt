/*
 * Default methods that log the welcome screen's display and its start and login taps as bare event
 * names.
 */
package pl.privozo.onetaudio.core.internal.analytics

interface WelcomeAnalytics {

    fun screenPresented() {
        Analytics.log("WELCOME_SCREEN_PRESENTED")
    }

    fun startButtonTapped() {
        Analytics.log("WELCOME_SCREEN_START_BUTTON_TAPPED")
    }

    fun loginButtonTapped() {
        Analytics.log("WELCOME_SCREEN_LOGIN_BUTTON_TAPPED")
    }
}
