/*
 * Lets a Fragment that implements it use BaseView's banners and observers, taking its context from
 * the hosting activity. Each override forwards to the BaseView default through super<BaseView>.
 * Because the host can be absent, banners and observer setup silently do nothing while the
 * fragment is detached.
 */
package pl.privozo.onetaudio.core.ui.base

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

interface BaseFragment : BaseView{
    /**
     * The cast throws if the implementer is not a Fragment; activity is null before attach and
     * after detach, which turns every banner into a no-op.
     */
    override val viewContext: Context?
        get() = (this as Fragment).activity

    override fun showMessage(
        @StringRes messageRes: Int,
        @DrawableRes iconRes: Int?,
        @DrawableRes backgroundRes: Int?
    ) = super<BaseView>.showMessage(messageRes, iconRes, backgroundRes)

    override fun showMessage(
        messageString: String,
        @DrawableRes iconRes: Int?,
        @DrawableRes backgroundRes: Int?
    ) = super<BaseView>.showMessage(messageString, iconRes, backgroundRes)

    override fun setupConnectionStatusObserver(lifecycleOwner: LifecycleOwner, viewModel: BaseViewModel) = super<BaseView>.setupConnectionStatusObserver(lifecycleOwner, viewModel)

    /**
     * viewContext is the host activity, so the loading view shown or hidden is the activity's when
     * it implements LoadingView.
     */
    override fun setupLoadingViewObserver(lifecycleOwner: LifecycleOwner, viewModel: BaseViewModel) = super<BaseView>.setupLoadingViewObserver(lifecycleOwner, viewModel)

    override fun setupToastObserver(lifecycleOwner: LifecycleOwner, viewModel: BaseViewModel) = super<BaseView>.setupToastObserver(lifecycleOwner, viewModel)

    override fun showBannerEpisodeAddedToQueue() = super<BaseView>.showBannerEpisodeAddedToQueue()

    override fun showBannerEpisodeRemovedFromQueue() = super<BaseView>.showBannerEpisodeRemovedFromQueue()

    override fun showBannerEpisodeAddedToDownloads() = super<BaseView>.showBannerEpisodeAddedToDownloads()

    override fun showBannerEpisodeRemovedFromDownloads() = super<BaseView>.showBannerEpisodeRemovedFromDownloads()

    override fun showBannerEpisodeAddedToMyEpisodes() = super<BaseView>.showBannerEpisodeAddedToMyEpisodes()

    override fun showBannerEpisodeRemovedFromMyEpisodes() = super<BaseView>.showBannerEpisodeRemovedFromMyEpisodes()

    override fun showBannerPlayEpisodeAsNext() = super<BaseView>.showBannerPlayEpisodeAsNext()

    /**
     * Forwards to the host activity only when it implements NoConnectionInterface; otherwise, or
     * when detached, nothing happens.
     */
    fun updateNoConnectionViewVisibility() { (viewContext as? NoConnectionInterface)?.updateNoConnectionViewVisibility() }

}
