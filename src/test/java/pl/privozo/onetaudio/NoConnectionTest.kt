package pl.privozo.onetaudio

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.ui.MainActivity
import java.time.Duration

/** With the content server down Discover shows its error view; with the network lost (Reachability) other screens show the no-connection view (J4, J5). */
@RunWith(AndroidJUnit4::class)
class NoConnectionTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun serverDownShowsTheErrorViewAndALostNetworkTheNoConnectionView() {
        looper.idle()
        StandIns.content.stop()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val errorView = activity.findViewById<View>(R.id.homePageErrorView)
        settle { errorView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, errorView.visibility)

        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        val menu = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)!!
        settle { menu.childCount == 4 }
        menu.getChildAt(1).performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val noConnection = activity.findViewById<View>(R.id.noConnectionView)
        settle { host.navController.currentDestination?.id == R.id.navigation_search && noConnection.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, noConnection.visibility)
    }
}
