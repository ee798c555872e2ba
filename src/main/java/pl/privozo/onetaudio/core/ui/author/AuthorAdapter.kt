/*
 * Shows an append-only list of authors in a RecyclerView, each row built by an
 * AuthorVerticalViewHolder that reports taps to the given listener and loads images through the
 * weakly held Glide request manager. Pages are appended with addItems, and lastItemPosition lets a
 * scroll listener tell when the end of the list is visible.
 */
package pl.privozo.onetaudio.core.ui.author

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.databinding.ViewAuthorVerticalBinding
import pl.privozo.onetaudio.core.ui.view_holder.AuthorVerticalViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.OnViewHolderClickListener

class AuthorAdapter(
    private val glide: WeakReference<RequestManager>,
    private val onItemClickListener: OnViewHolderClickListener<AuthorDTO>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<AuthorDTO>()

    fun addItems(items: List<AuthorDTO>) {
        // Appends after the existing rows and notifies only the new range, so earlier rows are not
        // rebound; e.g. 12 items plus 6 new notifies an insert at positions 12 to 17.
        val startIndex = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(startIndex, items.size)
    }

    override fun getItemCount(): Int = items.size

    val lastItemPosition: Int
        get() = items.size - 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not BindableViewHolder are left unbound; null is passed as the second
        // bind argument.
        when (holder) {
            is BindableViewHolder -> holder.bind(items[position], null)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder =
        AuthorVerticalViewHolder(
            ViewAuthorVerticalBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onItemClickListener,
            glide,
        )
}
