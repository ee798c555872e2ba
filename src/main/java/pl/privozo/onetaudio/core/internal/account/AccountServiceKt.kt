/*
 * Decides from an account event whether the user counts as logged in: a successful login, a
 * profile refresh or a failed profile update.
 */
@file:JvmName("AccountServiceKt")

package pl.privozo.onetaudio.core.internal.account

import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.lordator.android.lib.onetkonto.oauth.ProfileRefreshed
import pl.lordator.android.lib.onetkonto.oauth.ProfileUpdateFail
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn

fun AccountEvent.isUserLoggedIn(): Boolean = this is UserLoggedIn || this is ProfileRefreshed || this is ProfileUpdateFail
