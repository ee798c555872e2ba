/*
 * Identifiers sent by constant name as the ITEM_ID analytics parameter.
 */
package pl.privozo.onetaudio.core.internal.analytics

public enum class EventItemIds {
    LOGIN,
    LOGOUT,
    ACCOUNT,
    MY_SUBSCRIPTION,
    ABOUT,
    TERMS,
    PRIVACY_POLICY,
    HOME_PAGE,
    SEARCH,
    LIBRARY,
    PROFILE,
}
