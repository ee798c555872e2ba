/*
 * Image button that toggles between adding an episode to My Episodes and removing it. Each click
 * invokes the listener for the current mode, then flips the mode and swaps the icon.
 */
package pl.privozo.onetaudio.core.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import pl.privozo.onetaudio.core.R

class ToggleMyEpisodesButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * True means the next click calls the add listener.
     */
    private var isAdding: Boolean = true

    private var onAddToMyEpisodesListener: OnClickListener? = null
    private var onRemoveFromMyEpisodesListener: OnClickListener? = null

    init {
        setOnClickListener { view ->
            if (isAdding) {
                onAddToMyEpisodesListener?.onClick(view)
            } else {
                onRemoveFromMyEpisodesListener?.onClick(view)
            }
            // Flips even when no listener is set, so the mode and icon change on every click.
            setIsAdding(!isAdding)
        }
    }

    /**
     * Sets the mode and icon without firing either listener, which lets the button match the
     * current membership.
     */
    fun setIsAdding(isAdding: Boolean) {
        this.isAdding = isAdding
        setImageResource(if (isAdding) R.drawable.ic_ac_add_to_my_episodes else R.drawable.ic_ac_remove_from_my_episodes)
    }

    fun setOnAddToMyEpisodesClickListener(listener: OnClickListener?) {
        onAddToMyEpisodesListener = listener
    }

    fun setOnRemoveFromMyEpisodesClickListener(listener: OnClickListener?) {
        onRemoveFromMyEpisodesListener = listener
    }
}
