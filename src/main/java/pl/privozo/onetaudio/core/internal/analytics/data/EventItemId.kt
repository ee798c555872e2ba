/*
 * Lists identifiers of account, legal, support and navigation items for analytics events.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

enum class EventItemId {
    LOGIN, LOGOUT, ACCOUNT, MY_SUBSCRIPTION, ABOUT,
    TERMS, PRIVACY_POLICY, PRIVACY_SETTINGS, SUPPORT,
    HOME_PAGE, SEARCH, LIBRARY, PROFILE
}
