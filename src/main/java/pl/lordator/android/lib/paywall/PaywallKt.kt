/*
 * Shared log category that every RingLogger call in these files passes.
 */
@file:JvmName("PaywallKt")

package pl.lordator.android.lib.paywall

import com.evrolio.logger.RingLogCategory

val logCategory: RingLogCategory.PAYWALL by lazy { RingLogCategory.PAYWALL }
