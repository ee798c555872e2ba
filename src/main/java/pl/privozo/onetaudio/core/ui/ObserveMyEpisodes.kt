/*
 * Calls the view model's my-episodes flow getter from the activity.
 */
package pl.privozo.onetaudio.core.ui

internal suspend fun MainActivity.observeMyEpisodes() {
    viewModel.getMyEpisodesFlow()
}
