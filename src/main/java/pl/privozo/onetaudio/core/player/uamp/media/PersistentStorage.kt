/*
 * Private constant names for a preferences file and for the keys of a recent item's title,
 * subtitle, icon URI, media ID and position.
 */
package pl.privozo.onetaudio.core.player.uamp.media

private const val PREFERENCES_NAME = "uamp"
private const val RECENT_SONG_TITLE_KEY = "recent_song_title"
private const val RECENT_SONG_SUBTITLE_KEY = "recent_song_subtitle"
private const val RECENT_SONG_ICON_URI_KEY = "recent_song_icon_uri"
private const val RECENT_SONG_MEDIA_ID_KEY = "recent_song_media_id"
private const val RECENT_SONG_POSITION_KEY = "recent_song_position"
