/*
 * Holds one read-only list of context menu items per content kind. The podcast and brand lists
 * have the same eleven entries in the same order. They differ only in the label resources passed
 * to the series and observed items. The tts list has two entries and the radio list has none.
 */
package com.evrolio.audioplayer.internal.ui.context_menu

import com.evrolio.audioplayer.R

object ContextMenuConfiguration {

    /**
     * The three parameterized entries here get podcast-specific labels. They are therefore unequal
     * to the matching entries in the brand list, even though their itemId values match.
     */
    internal val podcast : List<ContextMenuItem> = listOf(
            ContextMenuItem.Download,
            ContextMenuItem.RemoveFromDownloaded,
            ContextMenuItem.AddToMyEpisodes,
            ContextMenuItem.RemoveFromMyEpisodes,
            ContextMenuItem.MarkAsPlayed,
            ContextMenuItem.MarkAsUnplayed,
            ContextMenuItem.Share,
            ContextMenuItem.GoToEpisode,
            ContextMenuItem.GoToSeries(R.string.context_menu_go_to_podcast),
            ContextMenuItem.AddToObserved(R.string.context_menu_add_podcast_to_observed),
            ContextMenuItem.RemoveFromObserved(R.string.context_menu_remove_podcast_from_observed),
    )

    internal val brand : List<ContextMenuItem> = listOf(
            ContextMenuItem.Download,
            ContextMenuItem.RemoveFromDownloaded,
            ContextMenuItem.AddToMyEpisodes,
            ContextMenuItem.RemoveFromMyEpisodes,
            ContextMenuItem.MarkAsPlayed,
            ContextMenuItem.MarkAsUnplayed,
            ContextMenuItem.Share,
            ContextMenuItem.GoToEpisode,
            ContextMenuItem.GoToSeries(R.string.context_menu_go_to_brand),
            ContextMenuItem.AddToObserved(R.string.context_menu_add_brand_to_observed),
            ContextMenuItem.RemoveFromObserved(R.string.context_menu_remove_brand_from_observed),
    )

    internal val tts : List<ContextMenuItem> = listOf(
            ContextMenuItem.Share,
            ContextMenuItem.GoToArticle,
    )

    /**
     * This is an empty list rather than null, so iterating it yields nothing.
     */
    internal val radio : List<ContextMenuItem> = listOf(
    )

}
