package com.evrolio.audioplayer.external.configuration

class EvroLioAudioPlayerUIConfiguration {
    var is11LabsLogoVisible: Boolean = false
    var primaryFont: Int = 0
    var primaryColor: String = ""
    /**
     * Color as a hex string in #RRGGBB form, like the default.
     */
    var actionButtonTextColor: String = "#383838"

    /**
     * default value is true, so progress bar will be on the top of collapsed player
     */
    var isProgressBarInCollapsedPlayerOnTop = true
}
