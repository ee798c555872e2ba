/*
 * Creates a UI configuration with its defaults, then applies init to it and returns it.
 */
package com.evrolio.audioplayer.external.configuration

fun uiConfiguration(init: EvroLioAudioPlayerUIConfiguration.() -> Unit): EvroLioAudioPlayerUIConfiguration {
    val configuration = EvroLioAudioPlayerUIConfiguration()
    configuration.init()
    return configuration
}
