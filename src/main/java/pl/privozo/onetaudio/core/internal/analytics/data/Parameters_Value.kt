/*
 * Adds typed setters to Parameters, where each setter writes one fixed upper-case key through
 * param. Boolean arguments are turned into "true" or "false" strings before being written. Long
 * and nullable String arguments are handed to param unchanged, so what happens to a null value is
 * decided by param.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

import pl.privozo.onetaudio.core.internal.analytics.Parameters

fun Parameters.authorId(authorId: Long?) {
    param("AUTHOR_ID", authorId)
}

fun Parameters.authorName(authorName: String?) {
    param("AUTHOR_NAME", authorName)
}

/**
 * The Boolean becomes the string "true" or "false"; inPlayer, inContextMenu and
 * afterAutomaticShowup follow the same rule.
 */
fun Parameters.automatically(automatically: Boolean) {
    param("AUTOMATICALLY", automatically.toString())
}

fun Parameters.contentItemId(contentItemId: Long?) {
    param("CONTENT_ITEM_ID", contentItemId)
}

fun Parameters.contentItemTitle(contentItemTitle: String?) {
    param("CONTENT_ITEM_TITLE", contentItemTitle)
}

fun Parameters.contentSeriesId(contentSeriesId: Long?) {
    param("CONTENT_SERIES_ID", contentSeriesId)
}

fun Parameters.contentSeriesTitle(contentSeriesTitle: String?) {
    param("CONTENT_SERIES_TITLE", contentSeriesTitle)
}

fun Parameters.currentTime(currentTime: Long) {
    param("CURRENT_TIME", currentTime)
}

/**
 * Takes no argument and always writes the constant "modal", so DISPLAY_MODE never carries any
 * other value from here.
 */
fun Parameters.displayMode() {
    param("DISPLAY_MODE", "modal")
}

fun Parameters.duration(duration: Long) {
    param("DURATION", duration)
}

fun Parameters.inPlayer(inPlayer: Boolean) {
    param("IN_PLAYER", inPlayer.toString())
}

fun Parameters.inContextMenu(inContextMenu: Boolean) {
    param("IN_CONTEXT_MENU", inContextMenu.toString())
}

fun Parameters.mediaType(mediaType: String?) {
    param("MEDIA_TYPE", mediaType)
}

fun Parameters.position(position: Long) {
    param("POSITION", position)
}

fun Parameters.afterDays(afterDays: Long) {
    param("AFTER_DAYS", afterDays)
}

fun Parameters.afterAutomaticShowup(afterAutomaticShowup: Boolean) {
    param("AFTER_AUTOMATIC_SHOWUP", afterAutomaticShowup.toString())
}

/**
 * Unlike most String setters here, productId and templateId are non-null, so they always pass a
 * value to param.
 */
fun Parameters.productId(productId: String) {
    param("PRODUCT_ID", productId)
}

fun Parameters.sectionName(sectionName: String?) {
    param("SECTION_NAME", sectionName)
}

fun Parameters.sectionPosition(sectionPosition: Long) {
    param("SECTION_POSITION", sectionPosition)
}

fun Parameters.sectionType(sectionType: String?) {
    param("SECTION_TYPE", sectionType)
}

/**
 * Sends the enum constant's name, for example SEARCH_RESULTS, so renaming a constant changes the
 * value that is reported.
 */
fun Parameters.screenName(screenName: EventScreenType) {
    param("SCREEN_NAME", screenName.name)
}

fun Parameters.templateId(templateId: String) {
    param("TEMPLATE_ID", templateId)
}

fun Parameters.url(url: String) {
    param("URL", url)
}

fun Parameters.unlistenedCount(unlistenedCount: Long) {
    param("UNLISTENED_COUNT", unlistenedCount)
}
