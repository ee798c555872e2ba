/*
 * Common shape of parsed links: an id and a format type string.
 */
package pl.privozo.onetaudio.core.ui.splash.link

internal abstract class LinkData {
    abstract val id: String

    abstract val formatType: String
}
