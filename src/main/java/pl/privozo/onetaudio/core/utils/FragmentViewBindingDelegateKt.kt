/*
 * Adds a Fragment extension that builds a FragmentViewBindingDelegate from a binding factory
 * lambda.
 */
package pl.privozo.onetaudio.core.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this, viewBindingFactory)
