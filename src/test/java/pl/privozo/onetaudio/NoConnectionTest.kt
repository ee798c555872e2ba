package pl.privozo.onetaudio

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R

/** With the content server down Discover shows its error view; with the network lost (Reachability) other screens show the no-connection view (J4, J5). */
@RunWith(AndroidJUnit4::class)
class NoConnectionTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun serverDownShowsTheErrorViewAndALostNetworkTheNoConnectionView() {
        looper.idle()
        StandIns.content.stop()
        val activity = startMain()
        val errorView = activity.findViewById<View>(R.id.homePageErrorView)
        settle { errorView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, errorView.visibility)

        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        val menu = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)!!
        settle { menu.childCount == 4 }
        menu.getChildAt(1).performClick()
        val host = activity.navHost
        val noConnection = activity.findViewById<View>(R.id.noConnectionView)
        settle { host.navController.currentDestination?.id == R.id.navigation_search && noConnection.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, noConnection.visibility)
    }
}
