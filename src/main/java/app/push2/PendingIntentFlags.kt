/*
 * Exposes the immutable PendingIntent flag as a plain Int for this package.
 */
package app.push2

import android.app.PendingIntent

internal object PendingIntentFlags {
    val flagImmutable: Int = PendingIntent.FLAG_IMMUTABLE
}
