package pl.lordator.android.lib.onetkonto.oauth

/**
 * Base type of the events OnetKonto posts on accountEvent: UserLoggedIn, UserLoggedInFail,
 * UserLoggedOut, ProfileFetched, ProfileFromMemory, ProfileRefreshed and ProfileUpdateFail.
 */
interface AccountEvent
