/*
 * Push counts as enabled only when the system allows notifications and the app's own saved switch
 * is also on. Each onboarding decision passes its saved shown-at timestamp to
 * getAskAgainAboutPush.
 */
package pl.privozo.onetaudio.core.internal.push

import android.content.Context

class OnetAudioPushSettingsProvider(
    context: Context,
    private val repository: PushNotificationRepository
) : BasePushSettingsProvider(context, repository) {

    /**
     * Setting this changes only the saved switch. Reading it still returns false while system
     * notifications are off, whatever was written.
     */
    override var isPushEnabled: Boolean
        get() = isSystemPushEnabled && repository.pushEnabled
        set(value) {
            repository.pushEnabled = value
        }

    override val shouldShowPushOnBoardingOnFollow: Boolean
        get() = getAskAgainAboutPush(repository.onFollowPushOnBoardingShownAt)

    override val shouldShowPushOnBoardingOnStart: Boolean
        get() = getAskAgainAboutPush(repository.onStartPushOnBoardingShownAt)
}
