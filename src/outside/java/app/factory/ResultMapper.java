/*
 * Adapts a single invoke(Object) callback to 29 static handlers across player, paywall, account,
 * download, analytics and UI code. The constructor stores a target object and an index. Each
 * invoke call casts the target and the argument to the types the selected case expects, then
 * returns whatever that handler returns. All casts happen inside invoke, so a mismatched index,
 * target or argument surfaces as a ClassCastException when invoke is called rather than at
 * construction.
 */
package app.factory;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.b0_2;

import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerBaseConfiguration;

import java.util.List;
import java.util.Map;

import pl.lordator.android.lib.onetkonto.oauth.AccountEvent;
import pl.lordator.android.lib.paywall.bundle.BundleApiClient;
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus;
import pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper;
import pl.lordator.android.lib.paywall.subscription.play.PlaySubscriptionBuyer;
import pl.lordator.android.lib.paywall.subscription.play.PlaySubscriptionInfo;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientBuyer;
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult;
import pl.privozo.onetaudio.core.AudioClubModule;
import pl.privozo.onetaudio.core.Config;
import pl.privozo.onetaudio.core.data.remote.Reply;
import pl.privozo.onetaudio.core.data.remote.dto.DataPageDTO;
import pl.privozo.onetaudio.core.data.remote.dto.SearchResultDTO;
import pl.privozo.onetaudio.core.internal.account.OnetAccountService;
import pl.privozo.onetaudio.core.internal.analytics.Parameters;
import pl.privozo.onetaudio.core.internal.analytics.PushAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData;
import pl.privozo.onetaudio.core.internal.download.DownloadActionHandler;
import pl.privozo.onetaudio.core.internal.download.DownloadManager;
import pl.privozo.onetaudio.core.internal.paywall.PaywallBottomSheet;
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallServiceWithPaid;
import pl.privozo.onetaudio.core.internal.premium_state.PremiumStateProvider;
import pl.privozo.onetaudio.core.internal.premium_state.PremiumStateWrapper;
import pl.privozo.onetaudio.core.player.MusicServiceConnection;
import pl.privozo.onetaudio.core.player.OverlayViewProvider;
import pl.privozo.onetaudio.core.radio.ui.RadioItemViewHolder;
import pl.privozo.onetaudio.core.ui.DownloadButton;
import pl.privozo.onetaudio.core.ui.auth.WelcomeActivity;
import pl.privozo.onetaudio.core.ui.author.AuthorsFragment;
import pl.privozo.onetaudio.core.ui.base.BaseView;
import pl.privozo.onetaudio.core.ui.finish_playback.FinishEpisodesFragment;
import pl.privozo.onetaudio.core.ui.podcasts.PodcastsFragment;
import pl.privozo.onetaudio.core.ui.profile.ProfileViewModel;
import pl.privozo.onetaudio.core.ui.search.SearchFragment;
import pl.privozo.onetaudio.core.ui.splash.link.LinkReader;
import pl.privozo.onetaudio.core.ui.splash.link.LinkReaderCallback;
import pl.privozo.onetaudio.core.ui.view_holder.BrandDetailsViewHolder;

import billing.PurchaseResult;

import functions.OneArgFunction;

import startup.ModuleConfig;

// Shared one-argument lambda bound to a target; the index selects which body runs.
public final class ResultMapper implements OneArgFunction {
    /**
     * Indices 0 to 27 each select one handler; 28 and any other value, including negatives, fall
     * through to the default branch.
     */
    public final int index;
    /**
     * Passed as the first argument to every handler, so its runtime type must match the case, e.g.
     * a Context for index 6, a Config for index 9 and a SubscriptionResult for index 23.
     */
    public final Object target;

    public ResultMapper(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each case pairs a fixed target type with a fixed argument type; the result is returned
        // as Object, so the caller must cast it.
        switch (index) {
            case 0:
                return MusicServiceConnection.onSubscriptionStatus((MusicServiceConnection) this.target, (SubscriptionStatus) obj);
            case 1:
                return OverlayViewProvider.inflateOverlay((OverlayViewProvider) this.target, (Context) obj);
            case 2:
                return RadioItemViewHolder.startEqualizerForOwner((RadioItemViewHolder) this.target, (b0_2) obj);
            // Boolean and Integer arguments (indices 3, 6, 13 and 16) are unboxed before the call,
            // so a null argument throws NullPointerException here and never reaches the handler.
            case 3:
                {
                    final Boolean bool = (Boolean) obj;
                    return DownloadButton.onRemoveCompleted((DownloadButton) this.target, bool.booleanValue());
                }
            case 4:
                return WelcomeActivity.onAccountEvent((WelcomeActivity) this.target, (AccountEvent) obj);
            case 5:
                return AuthorsFragment.onAuthorsPage((AuthorsFragment) this.target, (DataPageDTO) obj);
            case 6:
                {
                    final Boolean bool2 = (Boolean) obj;
                    // Index 6 uses the stored target as a plain Context rather than as the
                    // BaseView that index 7 expects.
                    return BaseView.DefaultImpls.showDownloadResult((Context) this.target, bool2.booleanValue());
                }
            case 7:
                // Index 7 ignores the invoke argument entirely; only the stored target is passed
                // on.
                return BaseView.DefaultImpls.onDialogDismissed((BaseView) this.target);
            case 8:
                // Index 8 stores an Application as the target and receives the ModuleConfig as the
                // argument, the reverse of index 9, where the Config is stored and the beta
                // configuration arrives.
                return AudioClubModule.isProductionBuild((Application) this.target, (ModuleConfig) obj);
            case 9:
                return AudioClubModule.configureBeta((Config) this.target, (EvroLioAudioPlayerBaseConfiguration.BetaConfiguration) obj);
            case 10:
                return BillingClientBuyer.onBillingError((BillingClientBuyer) this.target, (Throwable) obj);
            case 11:
                return BundleApiClient.onBundleResponse((BundleApiClient) this.target, (String) obj);
            case 12:
                return OnetAccountService.onAccountEvent((OnetAccountService) this.target, (AccountEvent) obj);
            case 13:
                {
                    final Integer n = (Integer) obj;
                    return FinishEpisodesFragment.onEpisodeCountSelected((FinishEpisodesFragment) this.target, n.intValue());
                }
            case 14:
                // Here the stored target is event data rather than a receiver object; the handler
                // receives that PodcastEpisodeEventData together with the incoming Parameters.
                return PushAnalytics.DefaultImpls.addEpisodeParameters((PodcastEpisodeEventData) this.target, (Parameters) obj);
            case 15:
                return PodcastsFragment.onPodcastsPage((PodcastsFragment) this.target, (DataPageDTO) obj);
            case 16:
                {
                    final Boolean value = (Boolean) obj;
                    return DownloadActionHandler.DefaultImpls.onDownloadRemoved((DownloadActionHandler) this.target, value.booleanValue());
                }
            case 17:
                return DownloadManager.handleSubscriptionStatus((DownloadManager) this.target, (SubscriptionStatus) obj);
            case 18:
                return BillingClientHelper.onPurchaseResult((BillingClientHelper) this.target, (PurchaseResult) obj);
            case 19:
                return PaywallBottomSheet.onAccountEvent((PaywallBottomSheet) this.target, (AccountEvent) obj);
            case 20:
                return ProfileViewModel.onProfileReply((ProfileViewModel) this.target, (Reply) obj);
            case 21:
                return PaywallServiceWithPaid.onPaidStatuses((PaywallServiceWithPaid) this.target, (Map) obj);
            case 22:
                return SearchFragment.onSearchResult((SearchFragment) this.target, (SearchResultDTO) obj);
            case 23:
                // The List is cast as a raw type, so its element types are not checked before they
                // reach the handler.
                return PlaySubscriptionBuyer.attachPurchases((SubscriptionResult) this.target, (List) obj);
            case 24:
                return PlaySubscriptionBuyer.onSubscriptionResult((PlaySubscriptionBuyer) this.target, (SubscriptionResult) obj);
            case 25:
                return PlaySubscriptionInfo.onPurchaseResult((PlaySubscriptionInfo) this.target, (PurchaseResult) obj);
            case 26:
                return PremiumStateProvider.mapToPremiumState((PremiumStateProvider) this.target, (PremiumStateWrapper) obj);
            case 27:
                // The target is cast to the LinkReaderCallback interface, so any implementation of
                // it can be stored for index 27.
                return LinkReader.onLinkResolved((LinkReaderCallback) this.target, (Reply) obj);
            // The default branch serves index 28 and every unexpected index; a non-String argument
            // fails the cast.
            default:
                return BrandDetailsViewHolder.onDescriptionLinkTapped((BrandDetailsViewHolder) this.target, (String) obj);
        }
    }
}
