/*
 * Keeps push preferences in SharedPreferences. It stores the two onboarding shown-at times, the
 * flag for the system settings dialog, and the app's own push switch.
 */
package pl.privozo.onetaudio.core.internal.push

import android.content.SharedPreferences

class PushNotificationRepository(private val sharedPreferences: SharedPreferences) {
    /**
     * Epoch milliseconds of the last start-screen onboarding. It reads 0 if the prompt was never
     * recorded.
     */
    var onStartPushOnBoardingShownAt: Long
        get() = sharedPreferences.getLong(NOTIFICATION_VIEW_SHOW_AT_KEY, 0)
        set(value) = sharedPreferences.edit().putLong(NOTIFICATION_VIEW_SHOW_AT_KEY, value).apply()

    var onFollowPushOnBoardingShownAt: Long
        get() = sharedPreferences.getLong(ON_FOLLOW_PUSH_ON_BOARDING_SHOW_AT_KEY, 0)
        set(value) = sharedPreferences.edit().putLong(ON_FOLLOW_PUSH_ON_BOARDING_SHOW_AT_KEY, value).apply()

    /**
     * False until saveSystemPushNotificationShown sets it, and nothing here clears it.
     */
    var pushSystemSettingsPresented: Boolean
        get() = sharedPreferences.getBoolean(SYSTEM_PUSH_NOTIFICATION_PRESENTED, false)
        set(value) = sharedPreferences.edit().putBoolean(SYSTEM_PUSH_NOTIFICATION_PRESENTED, value).apply()

    /**
     * Every setter uses apply(), which writes to disk asynchronously, though a read right after
     * sees the new value in memory.
     */
    var pushEnabled: Boolean
        get() = sharedPreferences.getBoolean(PUSH_ENABLED, false)
        set(value) = sharedPreferences.edit().putBoolean(PUSH_ENABLED, value).apply()

    companion object {
        // The stored key strings must stay as they are. If one changes, values saved under the old
        // key are no longer found, and reads fall back to 0 or false.
        private const val NOTIFICATION_VIEW_SHOW_AT_KEY = "NOTIFICATION_VIEW_SHOWED_AT"
        private const val SYSTEM_PUSH_NOTIFICATION_PRESENTED = "SYSTEM_PUSH_NOTIFICATION_PRESENTED"
        private const val ON_FOLLOW_PUSH_ON_BOARDING_SHOW_AT_KEY = "ON_FOLLOW_PUSH_ON_BOARDING_SHOW_AT"
        private const val PUSH_ENABLED = "PUSH_ENABLED"
    }
}
