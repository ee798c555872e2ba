/*
 * Hides the bottom navigation and both premium sheets while the keyboard is open on the search
 * destination, then restores them when it closes. Sheet visibility is saved before hiding, and
 * only saved values are put back. Each change also updates PremiumSheetPresenter's keyboard flag
 * and recomputes its margin, so content spacing follows the sheets.
 */
package pl.privozo.onetaudio.core.ui.main

import android.view.View
import androidx.navigation.NavController
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.ActivityMainBinding

internal class SearchKeyboardHelper {
    /**
     * Each field holds a visibility saved when that view was hidden for the keyboard; null means
     * there is nothing to restore.
     */
    private var bottomSheetVisibility: Int? = null
    private var conversionBottomSheetVisibility: Int? = null
    private var playerVisibility: Int? = null

    fun onKeyboardChanged(
        binding: ActivityMainBinding,
        navController: NavController,
        bottomSheetPresenter: PremiumSheetPresenter
    ) {
        val view = binding.container
        // The keyboard is treated as open when the container is shorter than the root view by more
        // than a sixth of the root height; for example, root 2400 and container 1500 give 900 >
        // 400.
        val heightDiff = view.rootView.height - view.height
        val contentViewTop = view.rootView.height
        val broadcastToShow = contentViewTop / 6
        if (heightDiff > broadcastToShow && navController.currentDestination?.id == R.id.navigation_search) {
            // The keyboard flag is set before the margin is recomputed, so the presenter reports
            // no visible sheet and the margin drops to 0.
            if (binding.convertSubscriptionBottomSheet.visibility == View.VISIBLE) {
                bottomSheetPresenter.setKeyboardOpened(true)
                conversionBottomSheetVisibility = binding.convertSubscriptionBottomSheet.visibility
                binding.convertSubscriptionBottomSheet.visibility = View.GONE
                bottomSheetPresenter.setupBottomMargin()
            }
            if (binding.premiumBottomSheet.visibility == View.VISIBLE) {
                bottomSheetPresenter.setKeyboardOpened(true)
                bottomSheetVisibility = binding.premiumBottomSheet.visibility
                binding.premiumBottomSheet.visibility = View.GONE
                bottomSheetPresenter.setupBottomMargin()
            }
            binding.bottomNavigationView.visibility = View.GONE
        } else {
            binding.bottomNavigationView.visibility = View.VISIBLE
            // The flag is cleared before the margin is recomputed, so the banner height returns if
            // the presenter's sheet flags are still set; the field is then reset so the restore
            // happens once.
            bottomSheetVisibility?.let { visibility ->
                bottomSheetPresenter.setKeyboardOpened(false)
                binding.premiumBottomSheet.visibility = visibility
                bottomSheetPresenter.setupBottomMargin()
                bottomSheetVisibility = null
            }
            conversionBottomSheetVisibility?.let { visibility ->
                bottomSheetPresenter.setKeyboardOpened(false)
                binding.convertSubscriptionBottomSheet.visibility = visibility
                bottomSheetPresenter.setupBottomMargin()
                conversionBottomSheetVisibility = null
            }
            playerVisibility?.let { playerVisibility = null }
        }
    }
}
