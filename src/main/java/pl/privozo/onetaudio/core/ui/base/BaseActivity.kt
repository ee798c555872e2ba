/*
 * Lets an Activity that implements it use BaseView's banners and view-model observers, with the
 * activity itself as the context. Each override forwards to the BaseView default through
 * super<BaseView>, so the behaviour stays that of BaseView and BannerNotificationsInterface.
 * setupLoadingViewObserver and showBannerPlayEpisodeAsNext are not redeclared and come through
 * inheritance unchanged.
 */
package pl.privozo.onetaudio.core.ui.base

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner

interface BaseActivity : BaseView{

    /**
     * The cast throws ClassCastException on first use if the implementer is not a Context; for an
     * activity it is never null, so banners always have a context.
     */
    override val viewContext: Context?
        get() = this as Context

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

    /**
     * Because viewContext is the activity, the no-connection events are observed only when the
     * activity itself implements NoConnectionInterface.
     */
    override fun setupConnectionStatusObserver(lifecycleOwner: LifecycleOwner, viewModel: BaseViewModel) = super<BaseView>.setupConnectionStatusObserver(lifecycleOwner, viewModel)

    override fun setupToastObserver(lifecycleOwner: LifecycleOwner, viewModel: BaseViewModel) = super<BaseView>.setupToastObserver(lifecycleOwner, viewModel)

    override fun showBannerEpisodeAddedToQueue() = super<BaseView>.showBannerEpisodeAddedToQueue()

    override fun showBannerEpisodeRemovedFromQueue() = super<BaseView>.showBannerEpisodeRemovedFromQueue()

    override fun showBannerEpisodeAddedToObserver() = super<BaseView>.showBannerEpisodeAddedToObserver()

    override fun showBannerEpisodeRemovedFromObserver() = super<BaseView>.showBannerEpisodeRemovedFromObserver()

    override fun showBannerEpisodeAddedToDownloads() = super<BaseView>.showBannerEpisodeAddedToDownloads()

    override fun showBannerEpisodeRemovedFromDownloads() = super<BaseView>.showBannerEpisodeRemovedFromDownloads()

    override fun showBannerEpisodeAddedToMyEpisodes() = super<BaseView>.showBannerEpisodeAddedToMyEpisodes()

    override fun showBannerEpisodeRemovedFromMyEpisodes() = super<BaseView>.showBannerEpisodeRemovedFromMyEpisodes()

    override fun showBannerMarkAsPlayed() = super<BaseView>.showBannerMarkAsPlayed()

    override fun showBannerByAction(action: BannerNotificationsInterface.Action) = super<BaseView>.showBannerByAction(action)
}
