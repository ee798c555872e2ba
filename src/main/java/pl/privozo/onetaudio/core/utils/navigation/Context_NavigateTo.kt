/*
 * Starts an activity of the given class from any Context through an ActivityNavigator, passing the
 * bundle as arguments. When popUpToHomePage is true, the clear-task and new-task flags replace the
 * current task with the new activity; otherwise no extras are added.
 */
package pl.privozo.onetaudio.core.utils.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.ActivityNavigator

private fun getActivityNavigatorExtras(popUpToHomePage: Boolean) : ActivityNavigator.Extras? {
    return when {
        popUpToHomePage -> ActivityNavigator.Extras.Builder()
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .build()
        else -> null
    }
}

fun Context.navigateTo(intentDestination: Class<*>, bundle: Bundle, popUpToHomePage: Boolean) {
    val navigator: ActivityNavigator = ActivityNavigator(this)
    val activityRequest: ActivityNavigator.Destination = navigator.createDestination().setIntent(Intent(this, intentDestination))
    val extras: ActivityNavigator.Extras? = getActivityNavigatorExtras(popUpToHomePage)

    navigator.popBackStack()
    navigator.navigate(activityRequest, bundle, null, extras)
}
