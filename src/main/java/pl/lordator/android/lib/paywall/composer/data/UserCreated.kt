/*
 * ComposerResult variant wrapping a nullable Piano Composer User, so it may carry no user at all.
 */
package pl.lordator.android.lib.paywall.composer.data

import io.piano.android.composer.model.User

data class UserCreated(val user: User?) : ComposerResult()
