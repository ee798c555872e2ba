/*
 * Supplies ErrorViewPresenter with the screen's binding, view model, lifecycle owner and adapter
 * state, plus a callback it runs once content is fetched.
 */
package pl.privozo.onetaudio.core.ui.error_view

import androidx.lifecycle.LifecycleOwner

import pl.privozo.onetaudio.core.databinding.ActivityMainBinding
import pl.privozo.onetaudio.core.ui.discover.DiscoverViewModel

internal interface ErrorViewPresenterDelegate {
    val isAdapterEmpty: Boolean

    val activityMainBinding: ActivityMainBinding?

    val discoverViewModel: DiscoverViewModel

    val discoverLifecycleOwner: LifecycleOwner

    fun updateNoConnectionViewVisibility()
}
