/*
 * Builds push labels from fetched formats and the bulk label list: the formats give the tracked
 * tags, and the bulk keys that match the configured auto tag prefix give the auto push labels.
 */
package pl.privozo.onetaudio.core.ui

import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelDTO
import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelsDTO
import pl.privozo.onetaudio.core.internal.push.PushLabels

internal fun combineFetchedPushLabels(
    data: DataDTO<List<FormatDTO>>,
    dto: PushPushGoBulkLabelsDTO,
): PushLabels {
    // Formats with a null auto_push_tag are skipped.
    val trackedLabels = data.data.mapNotNull(FormatDTO::auto_push_tag)
    val allLabels = dto.items.map(PushPushGoBulkLabelDTO::key)
    // For example, prefix "p" keeps "p1" and drops "x".
    val autoPushLabels = allLabels.filter { it.startsWith(Config.pushConfiguration.autoTagPrefix) }
    return PushLabels(trackedLabels, autoPushLabels)
}
