package pl.privozo.onetaudio

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.pushpushgo.sdk.PushPushGo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.internal.push.PushManager

/** A registered device's labels on PushPushGo: logging in rewrites the login label; following a podcast adds its tag and unfollowing removes it (J29, J25). */
@RunWith(AndroidJUnit4::class)
class PushLabelsTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun loggingInRewritesTheLabelsAndFollowingAddsThePodcastTag() {
        appStarted()
        GlobalContext.get().get<PushManager>().register()
        val subscriber = { if (PushPushGo.getInstance().isSubscribed()) PushPushGo.getInstance().getSubscriberId() else "" }
        settle { subscriber().isNotEmpty() }
        val labels = { StandIns.push.labels(StandIns.config.get("PUSH_PUSH_GO_PROJECT_ID"), subscriber()) }
        val activity = startMain()
        settle { "app_login_status=logged_out" in labels() }
        assertTrue(labels().toString(), "app_login_status=logged_out" in labels())

        TestAccount.logInOrFail(activity)
        settle { "app_login_status=logged_in" in labels() }
        assertTrue(labels().toString(), "app_login_status=logged_in" in labels() && "app_login_status=logged_out" !in labels())

        var podcast: PodcastDTO? = null
        GlobalContext.get().get<PodcastRepository>().getPodcastDetails(11).observeForever { podcast = it.data?.data?.episodes?.firstOrNull()?.podcast }
        settle { podcast != null }
        val host = activity.navHost
        host.navController.navigate(R.id.navigation_podcast, bundleOf("podcast" to podcast))
        val tag = StandIns.config.get("PUSH_AUTO_TAG_LABEL") + "=" + podcast!!.auto_push_tag
        fun tap(id: Int) {
            var button: View? = null
            settle { button = host.childFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(id)?.takeIf { it.isShown }; button != null }
            button!!.performClick()
        }
        tap(R.id.followButton)
        settle { tag in labels() }
        assertTrue(labels().toString(), tag in labels())
        tap(R.id.unfollowButton)
        settle { tag !in labels() }
        assertFalse(labels().toString(), tag in labels())
    }
}
