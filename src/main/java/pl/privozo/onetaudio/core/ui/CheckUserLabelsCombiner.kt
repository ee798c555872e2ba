/*
 * Builds push labels from two sources: the user's favourites give the tracked tags, and the bulk
 * label list gives the auto push keys.
 */
package pl.privozo.onetaudio.core.ui

import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.remote.dto.FavouriteItemDTO
import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelDTO
import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelsDTO
import pl.privozo.onetaudio.core.internal.push.PushLabels

internal fun combineCheckUserLabels(
    favourites: List<FavouriteItemDTO>,
    dto: PushPushGoBulkLabelsDTO,
): PushLabels {
    // Favourites whose auto push tag is null are dropped.
    val trackedLabels = favourites.mapNotNull(FavouriteItemDTO::autoPushTag)
    val allLabels = dto.items.map(PushPushGoBulkLabelDTO::key)
    // Only keys that begin with the configured prefix are kept, so with prefix "p" the keys ["p1",
    // "x"] give ["p1"].
    val autoPushLabels = allLabels.filter { it.startsWith(Config.pushConfiguration.autoTagPrefix) }
    return PushLabels(trackedLabels, autoPushLabels)
}
