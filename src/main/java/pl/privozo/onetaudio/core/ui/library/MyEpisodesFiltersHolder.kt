/*
 * Drives a row of three filter buttons shown above an episode list. bind paints the selected
 * button from the passed filter, hides the row when the list is empty and installs click
 * listeners. A click writes filterType, whose setter restyles all three buttons, and then reports
 * the new value through onFilterTypeChanged. Styling goes through the two top-level helpers, which
 * map the selected flag to active or inactive color resources.
 */
package pl.privozo.onetaudio.core.ui.library

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.ViewMyEpisodesFiltersBinding
import pl.privozo.onetaudio.core.utils.setVisible

private fun getTextColor(isSelected: Boolean) =
    if (isSelected) R.color.my_episodes_active_filter_text else R.color.my_episodes_inactive_filter_text

private fun getBackgroundColor(isSelected: Boolean) =
    if (isSelected) R.color.my_episodes_active_filter else R.color.my_episodes_inactive_filter

class MyEpisodesFiltersHolder(
    private val context: Context,
    private val binding: ViewMyEpisodesFiltersBinding,
    private val onFilterTypeChanged: (MyEpisodesFilterType) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Starts as ALL and changes only on clicks; the setter repaints the buttons before the click
     * handler invokes the callback.
     */
    private var filterType: MyEpisodesFilterType = MyEpisodesFilterType.ALL
        set(value) {
            field = value
            updateButtons(value)
        }

    /**
     * Turns a color resource id into a color int using the holder's context.
     */
    private fun getResolveColor(color: Int) = ContextCompat.getColor(context, color)

    private fun updateAllEpisodesButton(isSelected: Boolean) {
        val all = binding.allEpisodesButtonText
        all.updateButtonStyle(isSelected)
    }

    private fun updateUnplayedEpisodesButton(isSelected: Boolean) {
        val unplayed = binding.unplayedEpisodesButtonText
        unplayed.updateButtonStyle(isSelected)
    }

    private fun updateInProgressEpisodesButton(isSelected: Boolean) {
        val inProgress = binding.inProgressEpisodesButtonText
        inProgress.updateButtonStyle(isSelected)
    }

    /**
     * Sets text and background together, so a button is always fully active or fully inactive,
     * never mixed.
     */
    private fun TextView.updateButtonStyle(isSelected: Boolean) {
        setTextColor(getResolveColor(getTextColor(isSelected)))
        setBackgroundColor(getResolveColor(getBackgroundColor(isSelected)))
    }

    /**
     * Exactly one button is marked selected; for example, UNPLAYED lights only the unplayed button
     * and dims the other two.
     */
    private fun updateButtons(filterType: MyEpisodesFilterType) {
        updateAllEpisodesButton(filterType == MyEpisodesFilterType.ALL)
        updateUnplayedEpisodesButton(filterType == MyEpisodesFilterType.UNPLAYED)
        updateInProgressEpisodesButton(filterType == MyEpisodesFilterType.IN_PROGRESS)
    }

    fun bind(
        lastFilterType: MyEpisodesFilterType,
        isEpisodesListEmpty: Boolean,
    ) {
        // Restyles from the argument without writing filterType, so the field keeps its last
        // clicked value across rebinds.
        updateButtons(lastFilterType)
        with(binding) {
            // An empty episode list hides the whole filter row.
            root.setVisible(!isEpisodesListEmpty)
            // Listeners are set again on every bind, replacing the earlier ones.
            allEpisodesButton.setOnClickListener {
                filterType = MyEpisodesFilterType.ALL
                onFilterTypeChanged(filterType)
            }
            unplayedEpisodesButton.setOnClickListener {
                filterType = MyEpisodesFilterType.UNPLAYED
                onFilterTypeChanged(filterType)
            }
            inProgressEpisodesButton.setOnClickListener {
                filterType = MyEpisodesFilterType.IN_PROGRESS
                onFilterTypeChanged(filterType)
            }
        }
    }
}
