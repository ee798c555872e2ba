package com.evrolio.audioplayer.internal.utils

import androidx.core.text.HtmlCompat

/**
 * Name of the audition from stream metadata such as "Morning - Artist": the HTML is decoded and
 * the part before the first dash is kept; when that part is blank, the second part is used.
 */
fun CharSequence.getAuditionName(): String {
    val parts = HtmlCompat.fromHtml(toString(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().split("-")
    val name = parts.firstOrNull()?.takeIf { it.isNotBlank() } ?: parts.getOrElse(1) { "" }
    return name.trim()
}
