/*
 * Shows a login prompt row and reports taps on its login button to a weakly held delegate. The
 * bound model is never inspected.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import pl.privozo.onetaudio.core.databinding.ViewFinishPlaybackNotPremiumBinding

class FinishPlaybackLogOrSubscribeForMoreViewHolder(
    private val binding: ViewFinishPlaybackNotPremiumBinding,
    private val delegate: WeakReference<Delegate>,
) : RecyclerView.ViewHolder(binding.root),
    KoinComponent, BindableViewHolder {

    interface Delegate {
        fun finishPlaybackLoginViewOnLoginClicked(finishPlaybackLoginView: FinishPlaybackLogOrSubscribeForMoreViewHolder)
    }

    /**
     * The listener is set on every bind, whatever the model, so the button only responds once the
     * holder has been bound.
     */
    override fun bind(model: Any, customizationKey: String?) {
        binding.loginButton.setOnClickListener {
            onLoginClick()
        }
    }

    private fun onLoginClick() {
        delegate.get()?.finishPlaybackLoginViewOnLoginClicked(this)
    }
}
