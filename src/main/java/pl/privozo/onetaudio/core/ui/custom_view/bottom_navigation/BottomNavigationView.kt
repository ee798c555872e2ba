/*
 * A `FrameLayout` that lays out navigation items in a four-column grid and keeps the highlighted
 * item in step with a `NavController`. `setupBottomNavigationView` creates the adapter, registers
 * the destination listener and stores the request listener, and it must run before
 * `setAlternativeIconSource`. Taps do not navigate by themselves; they are forwarded as requests.
 * Each destination change is posted to the view's queue, updates the adapter's selection, logs a
 * tab-bar event when the selection moved, and records the screen type in `AnalyticsState`.
 */
package pl.privozo.onetaudio.core.ui.custom_view.bottom_navigation

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import pl.privozo.onetaudio.core.databinding.ViewBottomNavigationBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.internal.analytics.AnalyticsState
import pl.privozo.onetaudio.core.internal.analytics.data.EventItemId
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.utils.navigation.NavigationItem

class BottomNavigationView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private val binding: ViewBottomNavigationBinding

    private lateinit var adapter: BottomNavigationAdapter
    private lateinit var onRequestNavigationListener: OnRequestNavigationListener

    /**
     * `ActionsAnalytics` is implemented without overrides, so only its default methods are used.
     */
    private val analytics = object : ActionsAnalytics {}

    init {
        binding = ViewBottomNavigationBinding.inflate(LayoutInflater.from(context), this, true)
        binding.menuRecyclerView.setLayoutManager(GridLayoutManager(context, 4))
    }

    private fun setAdapter(navigationItems: ArrayList<NavigationItem>) {
        adapter = BottomNavigationAdapter(
            navigationItems,
            object : BottomNavigationAdapter.OnItemClickListener {
                override fun onClick(
                    destinationId: Int,
                ) = onRequestNavigationListener.onRequest(destinationId)
            },
        )

        binding.menuRecyclerView.setAdapter(adapter)
    }

    private fun setDestinationChangedListener(navController: NavController) {
        // `NavController` also reports the current destination, if any, when the listener is
        // added, which sets the initial selection.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            onDestinationChanged(this, controller, destination, arguments)
        }
    }

    fun setAlternativeIconSource(useAlternativeIcon: Boolean) {
        adapter.useAlternativeIcon = useAlternativeIcon
    }

    fun setupBottomNavigationView(
        navigationItems: ArrayList<NavigationItem>,
        listener: OnRequestNavigationListener,
        navController: NavController,
    ) {
        setAdapter(navigationItems)
        setDestinationChangedListener(navController)
        this.onRequestNavigationListener = listener
    }

    interface OnRequestNavigationListener {
        fun onRequest(destinationId: Int)
    }

    companion object {
        private fun onDestinationChanged(
            view: BottomNavigationView,
            navController: NavController,
            destination: NavDestination,
            nullableArguments: Bundle?,
        ) = view.post { handleDestinationChanged(view, destination) }

        private fun handleDestinationChanged(
            view: BottomNavigationView,
            destination: NavDestination,
        ) {
            // Destinations that match no item return false and leave the selection unchanged.
            val selectedItemChanged = view.adapter.setSelectedItem(destination.id)
            if (selectedItemChanged) {
                // Only destinations that actually move the selection need this argument; without
                // it the handler throws.
                val eventItemId = destination
                    .getArgumentValue<EventItemId>("eventItemId")
                    ?: throw IllegalArgumentException("Missing argument eventItemId")

                view.analytics.tabBarItemTapped(eventItemId)
            }

            // Set on every destination change; destinations without the argument are recorded as
            // `OTHER`.
            AnalyticsState.eventScreen =
                destination.getArgumentValue<EventScreenType>("eventScreenName")
                    ?: EventScreenType.OTHER
        }

        // Reads the default value declared for the named destination argument
        @Suppress("UNCHECKED_CAST")
        private fun <T> NavDestination.getArgumentValue(name: String): T? {
            // Yields null when the argument is absent or has no default; the unchecked cast means
            // a value of the wrong type fails only where the caller uses it.
            return arguments
                .get(name)
                ?.defaultValue as T?
        }
    }
}
