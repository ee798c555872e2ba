package pl.privozo.onetaudio.core.radio

import android.text.Html

// Uses the part before the first dash, or the second part when the first one is blank.
internal fun CharSequence.getAuditionName(): String {
    val text = Html.fromHtml(this.toString()).toString()
    // For example, "Morning - Live" gives "Morning", and " - Live" gives "Live".
    val name = text
        .split("-")
        .run {
            firstOrNull()
                ?.takeIf { it.isNotBlank() }
                ?: getOrElse(1) { "" }
        }
        .trim()

    return name
}
