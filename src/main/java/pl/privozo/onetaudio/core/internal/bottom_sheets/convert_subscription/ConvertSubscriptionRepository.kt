/*
 * Keeps the banner schedule and the in-app purchase time in SharedPreferences, with each property
 * reading its own key and writing it through apply. The banner is due once the current time
 * reaches nextShownAfter. Each presentation moves that point out by the configured day count
 * raised to an exponent that grows by one each time. reset restores every stored value to its
 * default.
 */
package pl.privozo.onetaudio.core.internal.bottom_sheets.convert_subscription

import android.content.SharedPreferences
import pl.privozo.onetaudio.core.Config
import java.util.concurrent.TimeUnit
import kotlin.math.pow

internal class ConvertSubscriptionRepository(
    private val sharedPreferences: SharedPreferences,
) {

    private var bannerShownAt: Long
        get() = sharedPreferences.getLong(BANNER_SHOWN_AT, 0L)
        set(value) {
            sharedPreferences.edit().putLong(BANNER_SHOWN_AT, value).apply()
        }

    private var nextShownAfter: Long
        get() = sharedPreferences.getLong(NEXT_SHOWN_AFTER, 0L)
        set(value) {
            sharedPreferences.edit().putLong(NEXT_SHOWN_AFTER, value).apply()
        }

    /**
     * The default of 1 makes the first interval equal the configured base.
     */
    private var daysExponent: Int
        get() = sharedPreferences.getInt(DAYS_EXPONENT, 1)
        set(value) {
            sharedPreferences.edit().putInt(DAYS_EXPONENT, value).apply()
        }

    var inAppPurchaseTime: Long
        get() = sharedPreferences.getLong(IN_APP_PURCHASE_TIME, 0)
        private set(value) {
            sharedPreferences.edit().putLong(IN_APP_PURCHASE_TIME, value).apply()
        }

    /**
     * With nothing stored, the default of 0 lies in the past, so this is true.
     */
    val shouldShowBanner: Boolean
        get() = nextShownAfter <= System.currentTimeMillis()

    fun onConvertSubscriptionBannerPresented() {
        // The interval in days is base to the power of the exponent. With a base of 3, successive
        // presentations wait 3, 9 and then 27 days; the conversion to Long truncates any fraction.
        val subsequentScheduledDaysInterval = Config.onetAudioBottomSheetsConfiguration.convertSubscriptionBannerShownAfter.toDouble().pow(daysExponent.toDouble()).toLong()
        val currentTimeMillis = System.currentTimeMillis()
        bannerShownAt = currentTimeMillis
        nextShownAfter = currentTimeMillis + TimeUnit.DAYS.toMillis(subsequentScheduledDaysInterval)
        daysExponent += 1
    }

    /**
     * After this, shouldShowBanner is true at once and the next interval starts again from the
     * base.
     */
    fun reset() {
        bannerShownAt = 0
        nextShownAfter = 0
        inAppPurchaseTime = 0
        daysExponent = 1
    }

    fun saveInAppPurchaseTime() {
        // Only the first purchase time is kept; it can change again only after reset.
        if (inAppPurchaseTime == 0L) {
            inAppPurchaseTime = System.currentTimeMillis()
        }
    }

    companion object {
        private const val BANNER_SHOWN_AT = "CONVERT_SUBSCRIPTION_BANNER_SHOWN_AT"

        private const val NEXT_SHOWN_AFTER = "CONVERT_SUBSCRIPTION_BANNER_NEXT_SHOWN_AFTER"

        private const val DAYS_EXPONENT = "CONVERT_SUBSCRIPTION_BANNER_DAYS_EXPONENT"

        private const val IN_APP_PURCHASE_TIME = "IN_APP_PURCHASE_TIME"
    }
}
