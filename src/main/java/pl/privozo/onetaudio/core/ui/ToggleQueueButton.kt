/*
 * Shows an image that toggles between add-to-queue and remove-from-queue. Each click calls the
 * listener for the current state, then flips the state through setIsAdding, which also swaps the
 * icon. The icon is not set at construction, only by setIsAdding.
 */
package pl.privozo.onetaudio.core.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import pl.privozo.onetaudio.core.R

class ToggleQueueButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attributeSet, defStyleAttr) {
    private var isAdding = true

    private var onAddToQueueListener: OnClickListener? = null
    private var onRemoveFromQueueListener: OnClickListener? = null

    init {
        setOnClickListener {
            if (isAdding) {
                onAddToQueueListener?.onClick(it)
            } else {
                onRemoveFromQueueListener?.onClick(it)
            }
            // The state flips after the listener runs, even when that listener is null, so a
            // listener that reads getIsAdding still sees the state that was clicked.
            setIsAdding(!isAdding)
        }
    }

    fun getIsAdding(): Boolean = isAdding

    fun setIsAdding(isAdding: Boolean) {
        this.isAdding = isAdding
        setImageResource(
            if (isAdding) R.drawable.ic_ac_add_to_queue
            else R.drawable.ic_ac_remove_from_queue
        )
    }

    fun setOnAddToQueueClickListener(onAddToQueueListener: OnClickListener?) {
        this.onAddToQueueListener = onAddToQueueListener
    }

    fun setOnRemoveFromQueueClickListener(onRemoveFromQueueListener: OnClickListener?) {
        this.onRemoveFromQueueListener = onRemoveFromQueueListener
    }
}
