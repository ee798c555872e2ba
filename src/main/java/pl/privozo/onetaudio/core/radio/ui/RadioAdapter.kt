/*
 * Shows a fixed list of radios, one row per item. Each row's holder shares the same Glide
 * reference and status holder, and is bound with the radio and its streamName as the customization
 * key.
 */
package pl.privozo.onetaudio.core.radio.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.databinding.ViewRadioItemBinding
import pl.privozo.onetaudio.core.radio.model.Radio
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder

internal class RadioAdapter(
    private val glide: WeakReference<RequestManager>,
    private val statusHolder: RadioStatusHolder,
    private val radios: List<Radio>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioItemViewHolder {
        val binding = ViewRadioItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        // Every row gets the same statusHolder, so a status change reaches every visible row at
        // once.
        return RadioItemViewHolder(binding, glide, statusHolder)
    }

    override fun getItemCount(): Int = radios.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not BindableViewHolder are left unbound.
        when (holder) {
            is BindableViewHolder -> radios[position].let { radio -> holder.bind(radio, radio.streamName) }
        }
    }
}
