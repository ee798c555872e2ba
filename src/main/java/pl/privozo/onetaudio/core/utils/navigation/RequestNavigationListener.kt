/*
 * Handles bottom-navigation taps by moving the NavController to the requested destination. Taps
 * are ignored while the host has no primary navigation fragment, and a tap on the current
 * destination does nothing.
 */
package pl.privozo.onetaudio.core.utils.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.ui.custom_view.bottom_navigation.BottomNavigationView

class RequestNavigationListener(
    private val navHostFragment: NavHostFragment,
    private val navController: NavController
) : BottomNavigationView.OnRequestNavigationListener {

    private fun navigateToFragment(destinationId: Int) {
        val currentDestination: NavDestination? = navController.currentDestination
        if (currentDestination == null || currentDestination.id != destinationId) {
            // Pops back to the discover destination, which stays on the stack, before adding the
            // new one, so repeated tab switches do not pile up back-stack entries.
            val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.navigation_discover, false)
                .build()
            navController.navigate(destinationId, null, navOptions)
        }
    }

    override fun onRequest(destinationId: Int) {
        if (navHostFragment.childFragmentManager.primaryNavigationFragment != null) {
            navigateToFragment(destinationId)
        }
    }
}
