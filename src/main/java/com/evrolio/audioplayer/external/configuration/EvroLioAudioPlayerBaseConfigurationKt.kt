package com.evrolio.audioplayer.external.configuration

import com.evrolio.audioplayer.external.EvroLioAudioPlayer

/**
 * Has no backing field, so each access reads the configuration held by
 * EvroLioAudioPlayer.shared.
 */
val baseConfiguration: EvroLioAudioPlayerBaseConfiguration get() = EvroLioAudioPlayer.shared.baseConfiguration

fun baseConfiguration(
    block: EvroLioAudioPlayerBaseConfiguration.() -> Unit
) = EvroLioAudioPlayerBaseConfiguration().apply(block)
