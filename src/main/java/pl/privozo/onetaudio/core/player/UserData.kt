package pl.privozo.onetaudio.core.player

/**
 * Who listens, as the player events report it: the user id ("" when logged out) and whether the
 * user pays.
 */
data class UserData(
    val userId: String = "",
    val isPaying: Boolean = false
)
