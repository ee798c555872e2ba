/*
 * Holds a version code and name; toString formats Config.versionInfo as "name (code)", for example
 * "2.1 (40)".
 */
package pl.privozo.onetaudio.core.internal.configuration

import pl.privozo.onetaudio.core.Config

data class VersionInfo(
    val versionCode: Int = 0,
    val versionName: String = ""
) {
    override fun toString(): String = "${Config.versionInfo.versionName} (${Config.versionInfo.versionCode})"
}
