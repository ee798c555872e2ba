/*
 * Builds the four bottom-navigation entries in display order, each pairing a destination id with a
 * label and an icon; the profile entry also takes a second drawable.
 */
package pl.privozo.onetaudio.core.ui.main

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.utils.navigation.NavigationItem

class MainActivityBottomNavigation {
    /**
     * Returns a new mutable list on each call.
     */
    fun createBottomNavigation() =
        arrayListOf(
            NavigationItem(R.id.navigation_discover, R.string.menu_discover, R.drawable.ic_ac_discover),
            NavigationItem(R.id.navigation_search, R.string.menu_search, R.drawable.ic_ac_search),
            NavigationItem(R.id.navigation_library, R.string.menu_library, R.drawable.ic_ac_library),
            NavigationItem(R.id.navigation_more, R.string.menu_profile, R.drawable.ic_ac_profile_unsub, R.drawable.ic_ac_profile_sub),
        )
}
