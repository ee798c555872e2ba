/*
 * When invoke is called, runs one of three static methods, chosen by index, passing it the stored
 * repository and listener. The methods are named for unregistering or removing the preference
 * listener of one repository flow.
 */
package pl.privozo.onetaudio.core.data.repository;

import android.content.SharedPreferences;

import uo.a_2;

public final class PreferencesListenerCallback implements a_2 {
    // Selects which repository flow this callback serves.
    public final int index;
    /**
     * Must be a QueueRepository for index 0 or 1 and a SettingsRepository otherwise, or invoke
     * throws ClassCastException.
     */
    public final BaseRepository repository;
    /**
     * Must be a PreferencesChangeListener, since every branch casts it to that class.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener listener;

    public PreferencesListenerCallback(BaseRepository repository, SharedPreferences.OnSharedPreferenceChangeListener listener, int index) {
        this.index = index;
        this.repository = repository;
        this.listener = listener;
    }

    /**
     * Returns whatever the chosen static method returns.
     */
    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return QueueRepository$getMyEpisodesFlow$1.unregisterMyEpisodesListener((QueueRepository) this.repository, (PreferencesChangeListener) this.listener);
            case 1:
                return QueueRepository$getPlayerQueueFlow$1.unregisterPlayerQueueListener((QueueRepository) this.repository, (PreferencesChangeListener) this.listener);
            // Covers every index other than 0 and 1.
            default:
                return SettingsRepository$getFavouritePodcastsFlow$1.removePreferenceListener((SettingsRepository) this.repository, (PreferencesChangeListener) this.listener);
        }
    }
}
