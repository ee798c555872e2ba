/*
 * Push state here follows only the system notification permission. Onboarding prompts stop once
 * the system settings dialog has been recorded as presented, and before that they depend on the
 * saved shown-at timestamps.
 */
package pl.privozo.onetaudio.core.internal.push

import android.content.Context

class OnetAudioPushSettingsProviderApi33(
    context: Context,
    private val repository: PushNotificationRepository
) : BasePushSettingsProvider(context, repository) {
    /**
     * The setter discards its value, so register and unregister in PushManager cannot change what
     * this returns.
     */
    override var isPushEnabled: Boolean
        get() = isSystemPushEnabled
        @Suppress("UNUSED_PARAMETER")
        set(value) {
        }

    override val shouldShowPushOnBoardingOnFollow: Boolean
        get() = !isPushSystemSettingsPresented &&
            getAskAgainAboutPush(repository.onFollowPushOnBoardingShownAt)
    override val shouldShowPushOnBoardingOnStart: Boolean
        get() = !isPushSystemSettingsPresented &&
            getAskAgainAboutPush(repository.onStartPushOnBoardingShownAt)
}
