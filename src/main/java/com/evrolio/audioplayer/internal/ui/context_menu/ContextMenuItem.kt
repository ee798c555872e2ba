/*
 * Models each context menu entry as a sealed hierarchy whose instances carry a label string
 * resource, an identifying resource id and an icon drawable. Entries with a fixed label are
 * singleton objects. The three entries whose label depends on the content kind are data classes:
 * they take that label as stringRes and forward it to resourceId, while their itemId and icon stay
 * constant.
 */
package com.evrolio.audioplayer.internal.ui.context_menu

import com.evrolio.audioplayer.R

/**
 * Because the class is sealed, the compiler can check a when over these subtypes for
 * exhaustiveness. None of the subtypes declared here rely on the default icon.
 */
sealed class ContextMenuItem(
    // String resource of the item's label
    val resourceId: Int,
    // Item id
    val itemId: Int,
    // Icon
    val icon: Int = R.drawable.audioplayer_ic_context_menu_selector,
) {
    object AddToMyEpisodes: ContextMenuItem(
            resourceId = R.string.context_menu_add_to_my_episodes,
            itemId = R.string.context_menu_item_id_add_to_my_episodes,
            icon = R.drawable.audioplayer_ic_context_menu_add_to_my_episodes
    )
    /**
     * Equality comes from stringRes alone, so AddToObserved(x) equals AddToObserved(x). The
     * podcast and brand variants are unequal, although both share the same itemId.
     */
    data class AddToObserved(val stringRes : Int): ContextMenuItem(
            resourceId = stringRes,
            itemId = R.string.context_menu_item_id_add_to_observed,
            icon = R.drawable.audioplayer_ic_context_menu_add_to_observed
    )
    object Download: ContextMenuItem(
            resourceId = R.string.context_menu_download,
            itemId = R.string.context_menu_item_id_download,
            icon = R.drawable.audioplayer_ic_context_menu_download
    )
    object GoToArticle: ContextMenuItem(
            resourceId = R.string.context_menu_go_to_article,
            itemId = R.string.context_menu_item_id_go_to_article,
            icon = R.drawable.audioplayer_ic_context_menu_go_to_article
    )
    object GoToEpisode: ContextMenuItem(
            resourceId = R.string.context_menu_go_to_episode,
            itemId = R.string.context_menu_item_id_go_to_episode,
            icon = R.drawable.audioplayer_ic_context_menu_go_to_episode
    )
    /**
     * The itemId stays the same whichever label is passed, so the podcast and brand series entries
     * share one itemId.
     */
    data class GoToSeries(val stringRes : Int): ContextMenuItem(
            resourceId = stringRes,
            itemId = R.string.context_menu_item_id_go_to_series,
            icon = R.drawable.audioplayer_ic_context_menu_go_to_series
    )
    object MarkAsPlayed: ContextMenuItem(
            resourceId = R.string.context_menu_mark_as_played,
            itemId = R.string.context_menu_item_id_mark_as_played,
            icon = R.drawable.audioplayer_ic_context_menu_mark_as_played
    )
    object MarkAsUnplayed: ContextMenuItem(
            resourceId = R.string.context_menu_mark_as_unplayed,
            itemId = R.string.context_menu_item_id_mark_as_unplayed,
            icon = R.drawable.audioplayer_ic_context_menu_mark_as_unplayed
    )
    object RemoveFromDownloaded: ContextMenuItem(
            resourceId = R.string.context_menu_remove_from_downloaded,
            itemId = R.string.context_menu_item_id_remove_from_downloaded,
            icon = R.drawable.audioplayer_ic_context_menu_downloaded
    )
    object RemoveFromMyEpisodes: ContextMenuItem(
            resourceId = R.string.context_menu_remove_from_my_episodes,
            itemId = R.string.context_menu_item_id_remove_from_my_episodes,
            icon = R.drawable.audioplayer_ic_context_menu_remove_from_my_episodes
    )
    /**
     * This follows the same pattern as AddToObserved: the label varies per content kind, while the
     * itemId and icon do not.
     */
    data class RemoveFromObserved(val stringRes : Int): ContextMenuItem(
            resourceId = stringRes,
            itemId= R.string.context_menu_item_id_remove_from_observed,
            icon = R.drawable.audioplayer_ic_context_menu_remove_from_observed
    )
    object Share: ContextMenuItem(
            resourceId = R.string.context_menu_share,
            itemId = R.string.context_menu_item_id_share,
            icon = R.drawable.audioplayer_ic_context_menu_share
    )
}
