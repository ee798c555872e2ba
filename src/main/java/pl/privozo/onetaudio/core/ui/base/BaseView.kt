/*
 * Ties a screen to a BaseViewModel's connection, loading and toast streams on top of the banner
 * methods. The connection and loading setups only attach when viewContext implements the matching
 * interface, NoConnectionInterface or LoadingView; for a fragment that is the host activity. The
 * toast setup always attaches and routes each ToastArgs to one of the showMessage overloads. The
 * remaining overrides forward to BannerNotificationsInterface so that BaseActivity and
 * BaseFragment can name BaseView as the single super for each.
 */
package pl.privozo.onetaudio.core.ui.base

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import pl.privozo.onetaudio.core.utils.EventObserver
import pl.privozo.onetaudio.core.utils.ToastArgs

interface BaseView : BannerNotificationsInterface {

    override val viewContext: Context?

    override fun showMessage(
        @StringRes messageRes: Int,
        @DrawableRes iconRes: Int?,
        @DrawableRes backgroundRes: Int?
    ) = super<BannerNotificationsInterface>.showMessage(messageRes, iconRes, backgroundRes)

    override fun showMessage(
        messageString: String,
        @DrawableRes iconRes: Int?,
        @DrawableRes backgroundRes: Int?
    ) = super<BannerNotificationsInterface>.showMessage(messageString, iconRes, backgroundRes)

   /**
    * Uses observe, so statuses arrive only while lifecycleOwner is at least started and the
    * observer is dropped when it is destroyed; the lambda receives the status EventObserver
    * unwraps.
    */
   fun setupConnectionStatusObserver(lifecycleOwner: LifecycleOwner, viewModel: BaseViewModel) {
        viewContext?.let {
            if (it is NoConnectionInterface) {
                viewModel.noConnectionEvent.observe(lifecycleOwner, EventObserver { newConnectionStatus -> it.handleNoConnectionEvent(newConnectionStatus) })
            }
        }
    }

    /**
     * The observer stays active while lifecycleOwner is stopped and is removed from
     * showLoadingViewEvent when lifecycleOwner is destroyed, hiding a loading view left showing (a
     * hide sent from onDestroyView comes after that).
     */
    fun setupLoadingViewObserver(lifecycleOwner: LifecycleOwner, viewModel: BaseViewModel) {
        viewContext?.let {
            if (it is LoadingView) {
                // The observer is kept in a value so the same instance can be passed to
                // removeObserver in onDestroy.
                val observer = Observer<Boolean>(it::showLoadingView)
                viewModel.showLoadingViewEvent.observeForever(observer)
                lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        viewModel.showLoadingViewEvent.removeObserver(observer)
                        // The value is read after removal, so a true left over from a load still
                        // in progress is answered with one hide call.
                        if (viewModel.showLoadingViewEvent.value == true) it.showLoadingView(false)
                    }
                })
            }
        }
    }

    /**
     * messageRes takes priority, so args carrying both a resource and a string show the resource
     * text; args with neither show nothing.
     */
    fun setupToastObserver(lifecycleOwner: LifecycleOwner, viewModel: BaseViewModel) {
        viewModel.showToastEvent.observe(lifecycleOwner, EventObserver { toastArgs: ToastArgs ->
            if (toastArgs.messageRes != null) {
                showMessage(toastArgs.messageRes, toastArgs.iconRes, toastArgs.backgroundRes)
            } else {
                toastArgs.messageString?.let {
                    showMessage(it, toastArgs.iconRes, toastArgs.backgroundRes)
                }
            }
        })
    }

    /**
     * Forwarding to the interface default gives BaseActivity and BaseFragment a BaseView member to
     * call with super<BaseView>.
     */
    override fun showBannerByAction(action: BannerNotificationsInterface.Action) = super<BannerNotificationsInterface>.showBannerByAction(action)

    override fun showBannerEpisodeAddedToDownloads() = super<BannerNotificationsInterface>.showBannerEpisodeAddedToDownloads()

    override fun showBannerEpisodeAddedToMyEpisodes() = super<BannerNotificationsInterface>.showBannerEpisodeAddedToMyEpisodes()

    override fun showBannerEpisodeAddedToObserver() = super<BannerNotificationsInterface>.showBannerEpisodeAddedToObserver()

    override fun showBannerEpisodeAddedToQueue() = super<BannerNotificationsInterface>.showBannerEpisodeAddedToQueue()

    override fun showBannerEpisodeRemovedFromDownloads() = super<BannerNotificationsInterface>.showBannerEpisodeRemovedFromDownloads()

    override fun showBannerEpisodeRemovedFromMyEpisodes() = super<BannerNotificationsInterface>.showBannerEpisodeRemovedFromMyEpisodes()

    override fun showBannerEpisodeRemovedFromObserver() = super<BannerNotificationsInterface>.showBannerEpisodeRemovedFromObserver()

    override fun showBannerEpisodeRemovedFromQueue() = super<BannerNotificationsInterface>.showBannerEpisodeRemovedFromQueue()

    override fun showBannerMarkAsPlayed() = super<BannerNotificationsInterface>.showBannerMarkAsPlayed()

    override fun showBannerPlayEpisodeAsNext() = super<BannerNotificationsInterface>.showBannerPlayEpisodeAsNext()
}
