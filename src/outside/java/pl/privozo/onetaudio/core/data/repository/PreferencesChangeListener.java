/*
 * Receives SharedPreferences change events and routes each one, chosen by index, to a static
 * handler for one of three repository flows. It passes along its delegate together with the
 * preferences and the changed key.
 */
package pl.privozo.onetaudio.core.data.repository;

import android.content.SharedPreferences;

import uo.l_2;

public final class PreferencesChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    // Selects which repository flow this listener serves.
    public final int index;
    /**
     * Typed as l_2 but cast to PreferencesValueMapper on every event, so any other implementation
     * makes onSharedPreferenceChanged throw ClassCastException.
     */
    public final l_2 delegate;

    public PreferencesChangeListener(int index, l_2 delegate) {
        this.index = index;
        this.delegate = delegate;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (this.index) {
            case 0:
                QueueRepository$getMyEpisodesFlow$1.onMyEpisodesPreferenceChanged((PreferencesValueMapper) this.delegate, sharedPreferences, key);
                return;
            case 1:
                QueueRepository$getPlayerQueueFlow$1.onPlayerQueuePreferenceChanged((PreferencesValueMapper) this.delegate, sharedPreferences, key);
                return;
            // Any index other than 0 or 1, such as 2 or -1, reaches the favourite-podcasts
            // handler.
            default:
                SettingsRepository$getFavouritePodcastsFlow$1.onFavouritePodcastsPreferenceChanged((PreferencesValueMapper) this.delegate, sharedPreferences, key);
                return;
        }
    }
}
