/*
 * Screen identifiers sent by constant name as the SCREEN_NAME analytics parameter.
 */
package pl.privozo.onetaudio.core.internal.analytics

public enum class EventScreens {
    HOME_PAGE,
    DETAIL_PAGE,
    SERIES_PAGE,
    CATEGORY_PAGE,
    FULLSCREEN_PLAYER,
    LIBRARY,
    SEARCH,
    SEARCH_RESULTS,
    USER_PROFILE,
    OTHER,
}
