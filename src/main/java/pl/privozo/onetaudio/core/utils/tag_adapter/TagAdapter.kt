/*
 * Shows tags in a RecyclerView that stays invisible until they are measured and packed into rows.
 * On attach the adapter hides the view and waits for the first global layout to learn its width.
 * It then hands that width to MeasureHelper, marks itself ready and rebinds, because
 * getItemCount() reports zero until then. Binding measures tags while MeasureHelper asks for it.
 * Once measuringDone becomes true, update() takes MeasureHelper's reordered items and spans, shows
 * the view and installs a multiple-span grid layout manager.
 */
package pl.privozo.onetaudio.core.utils.tag_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates
import pl.privozo.onetaudio.core.databinding.ViewTagBinding

class TagAdapter(tagList: List<Tag>) : RecyclerView.Adapter<TagAdapter.Holder>() {

    private var recyclerView: RecyclerView? = null

    private var tagList = tagList
    internal var ready = false

    internal val measureHelper = MeasureHelper(this, tagList.size)

    /**
     * Only a true value triggers update(), so it must be set after MeasureHelper holds its final
     * items and spans.
     */
    var measuringDone by Delegates.observable(false) { _, _, newValue ->
        if (newValue) {
            update()
        }
    }

    internal fun update() {
        recyclerView?.run {
            visibility = View.VISIBLE

            val data = measureHelper.items

            tagList = data

            layoutManager = MultipleSpanGridLayoutManager(
                context,
                52,
                measureHelper.getSpans()
            )
        }
    }

    override fun getItemCount() = if (ready) tagList.size else 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        recyclerView.visibility = View.INVISIBLE

        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first so the width is read and the data reset only once.
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                measureHelper.measureBaseCell(recyclerView.width)

                ready = true

                notifyDataSetChanged()
            }
        })

        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tag = tagList[position]

        val shouldMeasure = measureHelper.shouldMeasure()
        holder.setData(tag, shouldMeasure)

        if (shouldMeasure) {
            measureHelper.measure(holder, tag)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val li = LayoutInflater.from(parent.context)
        val binding = ViewTagBinding.inflate(li, parent, false)
        return Holder(binding)
    }

    class Holder(val binding: ViewTagBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setData(tag: Tag, shouldMeasure: Boolean) {
            val view = binding.tagTextView
            view.text = tag.title

            view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // Cells bound while measuring keep their inflated width; the rest stretch to fill
            // their grid span.
            if (!shouldMeasure) {
                binding.tagTextView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }
}
