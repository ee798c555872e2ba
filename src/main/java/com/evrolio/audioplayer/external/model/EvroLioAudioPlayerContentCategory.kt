/*
 * Lists content categories, each paired with its lowercase text value.
 */
package com.evrolio.audioplayer.external.model

enum class EvroLioAudioPlayerContentCategory(val text: String) {
    FREE("free"),
    PAID("paid")
}
