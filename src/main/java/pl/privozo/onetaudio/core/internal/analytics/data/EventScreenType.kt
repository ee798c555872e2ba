/*
 * Lists screen kinds for analytics events; Parameters.screenName sends the constant's name as the
 * value.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

enum class EventScreenType {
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
    PLAYER
}
