package pl.privozo.onetaudio

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evrolio.gdpr.ConsentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): runs the app under Robolectric from the manifest's launcher, with
 * the stand-in servers, and prints what each screen shows, following the screens the app opens.
 * Run with `bash build.sh test -Dtest=StartApp`; not part of the tests.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun start() {
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        repeat(8) {
            val name = intent?.component?.className ?: return
            val activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("== $name")
            print(activity.window.decorView, "")
            if (activity is ConsentActivity) activity.findViewById<View>(ConsentActivity.ID_ACCEPT).performClick()
            intent = shadowOf(app).nextStartedActivity
                // after the consent form the user opens the app again
                ?: app.packageManager.getLaunchIntentForPackage(app.packageName).takeIf { activity is ConsentActivity }
        }
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
