/*
 * Shows a mixed list where String items become headers, CategoryDTO items become clickable
 * category rows and anything else becomes an empty view. getItemViewType maps each item's runtime
 * type to a code, and onCreateViewHolder turns that code back into a holder. onBindViewHolder
 * hands the raw item to bindable holders, and setItems replaces the whole list.
 */
package pl.privozo.onetaudio.core.ui.search

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager

import pl.privozo.onetaudio.core.data.remote.dto.CategoryDTO
import pl.privozo.onetaudio.core.databinding.ViewCategoryBinding
import pl.privozo.onetaudio.core.databinding.ViewEmptyBinding
import pl.privozo.onetaudio.core.databinding.ViewHeaderBinding
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.CategoryViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EmptyViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.HeaderViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.OnViewHolderClickListener

class CategoryAdapter(
    private val glide: RequestManager,
    private val onItemClickListener : OnViewHolderClickListener<Any>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so no rows appear until setItems is called.
     */
    private var items : List<Any> = emptyList()

    override fun getItemCount(): Int = items.size

    // View types: 1 = header text, 3 = category, -1 = anything else (empty view)
    override fun getItemViewType(position: Int): Int {
        when(items[position]){
            is String -> return 1
            is CategoryDTO -> return 3
        }
        // Any item that is neither a String nor a CategoryDTO lands here, for example an Int.
        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder that isn't a BindableViewHolder keeps its inflated layout unbound.
        if (holder is BindableViewHolder)
            holder.bind(items[position], null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            1 -> HeaderViewHolder(ViewHeaderBinding.inflate(LayoutInflater.from(parent.context), parent,false))
            // Only category rows get the click listener and the Glide request manager.
            3 -> CategoryViewHolder(ViewCategoryBinding.inflate(LayoutInflater.from(parent.context), parent ,false), onItemClickListener, glide)
            else -> EmptyViewHolder(ViewEmptyBinding.inflate(LayoutInflater.from(parent.context), parent ,false))

        }
    }

    fun setItems(items: List<Any>) {
        this.items = items
        // Every row is rebound because no diff between the old and new lists is computed.
        notifyDataSetChanged()
    }

}
