/*
 * Lets adapters bind any model, with an optional customization key.
 */
package pl.privozo.onetaudio.core.ui.view_holder

interface BindableViewHolder {
    fun bind(model: Any, customizationKey: String?)
}
