/*
 * Wraps a Libsyn URL as the link id, with an empty format type; the JSON constructor throws if
 * "libsyn_url" is absent.
 */
package pl.privozo.onetaudio.core.ui.splash.link

import org.json.JSONObject

internal class LibsynLinkData(private val url: String) : LinkData() {

    constructor(linkProperties: JSONObject) : this(linkProperties.getString("libsyn_url"))

    override val id: String
        get() = url

    override val formatType: String
        get() = ""
}
