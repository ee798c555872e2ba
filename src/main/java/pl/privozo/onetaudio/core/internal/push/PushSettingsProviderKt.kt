@file:JvmName("PushSettingsProviderKt")

package pl.privozo.onetaudio.core.internal.push

import pl.privozo.onetaudio.core.Config

/**
 * shownAt is a past time in milliseconds; true once askAgainAfterDays full days have passed, e.g.
 * 7 days = 604,800,000 ms.
 */
internal fun getAskAgainAboutPush(shownAt: Long): Boolean =
    System.currentTimeMillis() - shownAt >= (Config.pushConfiguration.askAgainAfterDays * 86_400_000L)
