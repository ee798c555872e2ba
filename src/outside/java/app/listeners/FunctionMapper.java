/*
 * Maps one argument to a result through 30 static functions that need no stored state, with the
 * index fixed at construction choosing which one runs. Several groups share an argument type.
 * Indices 9 to 13 take an Exception; 2, 8, 14, 17, 20, 22 and 23 take a Boolean; 15 and 16 take a
 * DefinitionRegistry; and 0, 27, 28 and the default take a View. The argument is cast only inside
 * invoke, so pairing an index with the wrong input fails there with ClassCastException.
 */
package app.listeners;

import android.view.View;

import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerBaseConfiguration;
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerUIConfiguration;

import java.util.List;

import pl.lordator.android.lib.paywall.Paywall;
import pl.lordator.android.lib.paywall.conversion.repository.ConversionRepositoryManager;
import pl.lordator.android.lib.paywall.price.StateInfo;
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult;
import pl.privozo.onetaudio.core.AudioClubModule;
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO;
import pl.privozo.onetaudio.core.data.remote.dto.BannerDTO;
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO;
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO;
import pl.privozo.onetaudio.core.data.repository.QueueRepository;
import pl.privozo.onetaudio.core.di.DataModuleKt;
import pl.privozo.onetaudio.core.di.ViewModelModuleKt;
import pl.privozo.onetaudio.core.internal.analytics.Analytics;
import pl.privozo.onetaudio.core.internal.analytics.Parameters;
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheet;
import pl.privozo.onetaudio.core.ui.brands.brand.BrandFragment;
import pl.privozo.onetaudio.core.ui.discover.DiscoverFragment;
import pl.privozo.onetaudio.core.ui.episodes.EpisodesFragment;
import pl.privozo.onetaudio.core.ui.episodes.episode.EpisodeFragment;
import pl.privozo.onetaudio.core.ui.finish_playback.FinishEpisodesFragment;
import pl.privozo.onetaudio.core.ui.library.LibraryFragment;
import pl.privozo.onetaudio.core.ui.library.LibraryFragment$downloadedEpisodeSettingsDialogDelegate$1;
import pl.privozo.onetaudio.core.utils.AnimationUtilsKt;
import pl.privozo.onetaudio.core.utils.AppVersion;

import app.setup.DefinitionRegistry;

import functions.OneArgFunction;

// Shared one-argument lambda without captured state; the index selects which body runs.
public final class FunctionMapper implements OneArgFunction {
    /**
     * Indices 0 to 28 each select one function; 29 and any other value, including negatives, fall
     * through to the default branch.
     */
    public final int index;

    public FunctionMapper(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (index) {
            case 0:
                return AnimationUtilsKt.animateView((View) obj);
            case 1:
                return AppVersion.addVersionParameters((Parameters) obj);
            case 2:
                // Boolean arguments are passed boxed rather than unboxed, so a null argument
                // reaches the handler instead of failing in this class.
                return BrandFragment.unitResult((Boolean) obj);
            case 3:
                return AudioClubModule.configureBaseConfiguration((EvroLioAudioPlayerBaseConfiguration) obj);
            case 4:
                return AudioClubModule.configureUiConfiguration((EvroLioAudioPlayerUIConfiguration) obj);
            case 5:
                return BannerDTO.authorName((AuthorDTO) obj);
            case 6:
                return EpisodeDTO.authorDisplayName((AuthorDTO) obj);
            case 7:
                return PodcastDTO.authorNameOf((AuthorDTO) obj);
            case 8:
                return DiscoverFragment.onRemoveDownloadResult((Boolean) obj);
            case 9:
                // Indices 9 to 13 each route an Exception to a different QueueRepository failure
                // handler; a Throwable that is not an Exception fails the cast.
                return QueueRepository.addToMyEpisodesFailure((Exception) obj);
            case 10:
                return QueueRepository.moveEpisodeInQueueFailure((Exception) obj);
            case 11:
                return QueueRepository.clearPlayerQueueFailure((Exception) obj);
            case 12:
                return QueueRepository.removeFromPlayerQueueFailure((Exception) obj);
            case 13:
                return QueueRepository.addToPlayerQueueFailure((Exception) obj);
            case 14:
                return EpisodesFragment.onRemoveDownloadResult((Boolean) obj);
            case 15:
                // Indices 15 and 16 pass the same registry type to two different module
                // declaration functions, so one registry can be handed to both.
                return DataModuleKt.declareDataModule((DefinitionRegistry) obj);
            case 16:
                return ViewModelModuleKt.declareViewModels((DefinitionRegistry) obj);
            case 17:
                return EpisodeFragment.unitResultForBoolean((Boolean) obj);
            case 18:
                // Indices 18, 19 and 25 accept any Throwable, a wider type than the Exception
                // cases above.
                return Paywall.handleRxError((Throwable) obj);
            case 19:
                return StateInfo.termsErrorResult((Throwable) obj);
            case 20:
                return FinishEpisodesFragment.onRemoveDownloadResult((Boolean) obj);
            case 21:
                return Analytics.emptyParameters((Parameters) obj);
            case 22:
                return LibraryFragment.onRemoveFromDownloadDone((Boolean) obj);
            case 23:
                return LibraryFragment$downloadedEpisodeSettingsDialogDelegate$1.onRemoveResult((Boolean) obj);
            case 24:
                return ConversionRepositoryManager.handleConversionBooked((SubscriptionResult) obj);
            case 25:
                return ConversionRepositoryManager.logConversionError((Throwable) obj);
            case 26:
                // The List is cast as a raw type, so its element types are not checked before the
                // call.
                return ConversionRepositoryManager.returnTrue((List) obj);
            case 27:
                // Indices 27, 28 and the default all take the same View argument and differ only
                // in which OnetAudioBottomSheet function they call.
                return OnetAudioBottomSheet.showOnCollapse((View) obj);
            case 28:
                return OnetAudioBottomSheet.showOnClose((View) obj);
            default:
                return OnetAudioBottomSheet.showOnCloseCompletion((View) obj);
        }
    }
}
