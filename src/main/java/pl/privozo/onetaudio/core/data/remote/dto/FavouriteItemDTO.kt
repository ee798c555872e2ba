/*
 * Holds a favourite entry's id, its type string and an optional autoPushTag.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class FavouriteItemDTO(val id: Long, val type: String, val autoPushTag: String?)
