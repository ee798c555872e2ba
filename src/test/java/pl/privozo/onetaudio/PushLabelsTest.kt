package pl.privozo.onetaudio

import android.view.View
import androidx.core.os.bundleOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.pushpushgo.sdk.PushPushGo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.internal.push.PushManager

/**
 * A registered device on PushPushGo: logging in rewrites the login label and sends the login beacon; following a podcast
 * or a brand adds its tag and unfollowing removes it; a Piano subscriber's premium labels turn inactive when they log out;
 * unregistering drops the subscriber.
 */
@RunWith(AndroidJUnit4::class)
class PushLabelsTest {
    @Test
    fun loggingInRewritesTheLabelsAndFollowingAddsThePodcastTag() {
        appStarted()
        GlobalContext.get().get<PushManager>().register()
        val subscriber = { PushPushGo.getInstance().getSubscriberId() }
        settle { subscriber().isNotEmpty() }
        val project = StandIns.config.get("PUSH_PUSH_GO_PROJECT_ID")
        val labels = { StandIns.push.labels(project, subscriber()) }
        val activity = startMain()
        settle { "app_login_status=logged_out" in labels() }
        assertTrue(labels().toString(), "app_login_status=logged_out" in labels())

        TestAccount.logInOrFail(activity)
        settle { "app_login_status=logged_in" in labels() }
        assertTrue(labels().toString(), "app_login_status=logged_in" in labels() && "app_login_status=logged_out" !in labels())
        val loginBeacon = { StandIns.push.beacons(project, subscriber()).lastOrNull { it.get("event").asString == "events_audioclub_login" } }
        settle { loginBeacon()?.get("user_logged")?.asBoolean == true }
        assertTrue("${loginBeacon()}", loginBeacon()?.get("user_logged")?.asBoolean == true)

        var podcast: PodcastDTO? = null
        var brand: BrandDTO? = null
        GlobalContext.get().get<PodcastRepository>().getPodcastDetails(11).observeForever { podcast = it.data?.data?.episodes?.firstOrNull()?.podcast }
        GlobalContext.get().get<EpisodeRepository>().getBrandDetails(102).observeForever { brand = it.data?.data?.articles?.firstOrNull()?.brand }
        settle { podcast != null && brand != null }
        val host = activity.navHost
        fun tap(id: Int) {
            var button: View? = null
            settle { button = host.childFragmentManager.fragments.firstOrNull()?.view?.findViewById<View>(id)?.takeIf { it.isShown }; button != null }
            button!!.performClick()
        }
        for ((destination, format) in listOf(R.id.navigation_podcast to podcast!!, R.id.navigation_brand to brand!!)) {
            host.navController.navigate(destination, bundleOf(format.type to format))
            host.childFragmentManager.executePendingTransactions()
            val tag = StandIns.config.get("PUSH_AUTO_TAG_LABEL") + "=" + format.auto_push_tag
            tap(R.id.followButton)
            settle { tag in labels() }
            assertTrue(labels().toString(), tag in labels())
            tap(R.id.unfollowButton)
            settle { tag !in labels() }
            assertFalse(labels().toString(), tag in labels())
        }

        // A Piano subscriber's premium labels; logging out turns the status and its label inactive
        TestAccount.subscribe()
        settle { "app_premium_status=active" in labels() }
        assertTrue(labels().toString(), "app_premium_status=active" in labels() && "app_premium_type=piano" in labels())
        GlobalContext.get().get<AccountService>().logout()
        settle { "app_premium_status=inactive" in labels() }
        assertFalse(GlobalContext.get().get<PaywallService>().isSubscriptionActive())
        assertTrue(labels().toString(), "app_premium_status=inactive" in labels() && "app_premium_status=active" !in labels())

        val id = subscriber()
        GlobalContext.get().get<PushManager>().unregister()
        settle { !StandIns.push.isSubscriber(project, id) }
        assertFalse(StandIns.push.isSubscriber(project, id))
    }
}
