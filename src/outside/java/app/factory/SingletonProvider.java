/*
 * Supplies values on demand through a no-argument invoke by delegating to 19 static factory or
 * accessor methods, chosen by the index given at construction. Nothing is cached in this class.
 * Each invoke calls the selected method again, so whether callers share one instance depends
 * entirely on that method.
 */
package app.factory;

import pl.lordator.android.lib.onetkonto.OnetKonto;
import pl.lordator.android.lib.onetkonto.network.api.CoroutineScope_ApiCallKt;
import pl.lordator.android.lib.onetkonto.oauth.OAuth;
import pl.lordator.android.lib.onetkonto.storage.AlternativeCrypt;
import pl.lordator.android.lib.onetkonto.storage.Encrypt;
import pl.lordator.android.lib.paywall.PaywallKt;
import pl.privozo.onetaudio.AudioClubApplication;
import pl.privozo.onetaudio.core.data.remote.push.PushDataSource;
import pl.privozo.onetaudio.core.data.repository.PushRepository;
import pl.privozo.onetaudio.core.internal.push.PushManager;
import pl.privozo.onetaudio.core.internal.queue.QueueActionHandler;
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper;
import pl.privozo.onetaudio.core.radio.api.RadioAPIClient;
import pl.privozo.onetaudio.core.radio.api.RadioRetrofitClient;
import pl.privozo.onetaudio.core.radio.ui.RadioItemViewHolder;
import pl.privozo.onetaudio.core.ui.base.BaseViewModel;

import functions.NoArgFunction;

// Shared no-argument lambda; the index selects which body runs.
public final class SingletonProvider implements NoArgFunction {
    /**
     * Indices 0 to 17 each select one method; 18 and every other value, including negatives, reach
     * the default branch.
     */
    public final int index;

    public SingletonProvider(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // The return type is Object, so each caller must cast the result to the type its selected
        // method produces.
        switch (index) {
            case 0:
                return AudioPlayerWrapper.providePlayer();
            case 1:
                return RadioAPIClient.provideService();
            case 2:
                return RadioRetrofitClient.createClient();
            case 3:
                return RadioItemViewHolder.createEqualizerState();
            case 4:
                return BaseViewModel.createDisposables();
            case 5:
                return AudioClubApplication.provideModules();
            case 6:
                return OAuth.provideAccountEvents();
            case 7:
                return PushRepository.providePushService();
            case 8:
                return AlternativeCrypt.provideKeyStore();
            case 9:
                return Encrypt.createCipher();
            case 10:
                return OnetKonto.provideInstance();
            case 11:
                return CoroutineScope_ApiCallKt.provideJsonParser();
            case 12:
                return PaywallKt.getPaywallLogCategory();
            case 13:
                return PushDataSource.provideApi();
            case 14:
                return PushManager.createChannelConfig();
            case 15:
                return PushManager.createPushClient();
            case 16:
                // Indices 16 to 18 call queue handler hooks rather than building objects, and
                // their results are returned unchanged.
                return QueueActionHandler.DefaultImpls.onAddedToQueue();
            case 17:
                return QueueActionHandler.DefaultImpls.onRemovedFromQueue();
            default:
                return QueueActionHandler.DefaultImpls.onQueueCleared();
        }
    }
}
