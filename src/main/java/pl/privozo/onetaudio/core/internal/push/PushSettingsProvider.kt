/*
 * Exposes push state: system and app enablement, plus when onboarding should be shown.
 */
package pl.privozo.onetaudio.core.internal.push

interface PushSettingsProvider {
    val isSystemPushEnabled : Boolean
    var isPushEnabled : Boolean
    val shouldShowPushOnBoardingOnFollow : Boolean
    val shouldShowPushOnBoardingOnStart : Boolean
}
