/*
 * Turns each string into a label keyed by the configured auto-push tag label.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import pl.privozo.onetaudio.core.Config

val List<String>.toPPGBulkLabelsDTO
  get() = PushPushGoBulkLabelsDTO(
    map {
      PushPushGoBulkLabelDTO(Config.pushConfiguration.autoPushTagLabel, it)
    }
  )
