package pl.privozo.onetaudio.core.utils

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

/**
 * Usage: replace .navigate() with .safeNavigate()
 */
fun Fragment.safeNavigate(@IdRes resId: Int, bundle: Bundle?, navigationOptions: NavOptions? = null) =
    findNavController().safeNavigate(resId, bundle, navigationOptions)

/**
 * Prevents crash caused by navigating with an action unknown to the current destination
 */
fun NavController.safeNavigate(@IdRes resId: Int, bundle: Bundle?, navigationOptions: NavOptions? = null): Unit? {
    // Null when there is no current destination or it does not know this action id.
    val action = currentDestination?.getAction(resId)
    // Navigation is then skipped and null returned instead of throwing; success returns Unit, so
    // callers can tell the cases apart.
    return if (action != null) {
        navigate(resId, bundle, navigationOptions)
    } else {
        null
    }
}
