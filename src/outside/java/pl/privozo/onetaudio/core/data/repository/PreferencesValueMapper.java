/*
 * Maps a SharedPreferences object to a value for one of three repository flows. index selects
 * which static mapping method receives the stored source, the repository and the preferences.
 * PreferencesChangeListener casts its delegate to this class and passes it to handlers of the same
 * three flows.
 */
package pl.privozo.onetaudio.core.data.repository;

import android.content.SharedPreferences;

import or.q_2;

import uo.l_2;

public final class PreferencesValueMapper implements l_2 {
    // Selects which repository flow this mapper serves.
    public final int index;
    /**
     * Passed unchanged to the selected mapping method as its first argument.
     */
    public final q_2 source;
    public final BaseRepository repository;

    public PreferencesValueMapper(q_2 source, BaseRepository repository, int index) {
        this.index = index;
        this.source = source;
        this.repository = repository;
    }

    /**
     * obj must be a SharedPreferences instance; for index 0 or 1 repository must be a
     * QueueRepository, otherwise a SettingsRepository, or the casts throw ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0: {
                QueueRepository queueRepository = (QueueRepository) this.repository;
                SharedPreferences preferences = (SharedPreferences) obj;
                return QueueRepository$getMyEpisodesFlow$1.mapMyEpisodesFromPreferences(this.source, queueRepository, preferences);
            }
            case 1: {
                QueueRepository queueRepository = (QueueRepository) this.repository;
                SharedPreferences preferences = (SharedPreferences) obj;
                return QueueRepository$getPlayerQueueFlow$1.mapPlayerQueueFromPreferences(this.source, queueRepository, preferences);
            }
            // Covers every index other than 0 and 1, so an unexpected index is read as the
            // favourite-podcasts flow.
            default: {
                SettingsRepository settingsRepository = (SettingsRepository) this.repository;
                SharedPreferences preferences = (SharedPreferences) obj;
                return SettingsRepository$getFavouritePodcastsFlow$1.readFavouritePodcasts(this.source, settingsRepository, preferences);
            }
        }
    }
}
