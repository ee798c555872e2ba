package pl.privozo.onetaudio

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.ui.search.SearchFragment
import pl.privozo.onetaudio.core.utils.Reachability

/** With the content server down Discover shows its error view; with the network lost (Reachability) other screens show the no-connection view. */
@RunWith(AndroidJUnit4::class)
class NoConnectionTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun serverDownShowsTheErrorViewAndALostNetworkTheNoConnectionView() {
        looper.idle()
        val activity = startMain()
        val menu = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)!!
        settle { menu.childCount == 4 }

        // With Wi-Fi and mobile data both up, losing one of them leaves the app connected; losing both shows the
        // no-connection view on Search
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val wifi = connectivity.activeNetwork!!
        val mobile = ShadowNetwork.newInstance(2)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(wifi); it.onAvailable(mobile) }
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(mobile) }
        looper.idle()
        assertEquals(true, GlobalContext.get().get<Reachability>().isConnectionAvailable.value)
        menu.getChildAt(1).performClick()
        val host = activity.navHost
        val noConnection = activity.findViewById<View>(R.id.noConnectionView)
        settle { host.navController.currentDestination?.id == R.id.navigation_search && host.childFragmentManager.primaryNavigationFragment.let { it is SearchFragment && it.isResumed } }
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(wifi) }
        settle { noConnection.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, noConnection.visibility)

        // With the network back and the content server down, Discover shows its error view
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(wifi) }
        StandIns.content.stop()
        menu.getChildAt(0).performClick()
        val errorView = activity.findViewById<View>(R.id.homePageErrorView)
        settle { errorView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, errorView.visibility)
    }
}
