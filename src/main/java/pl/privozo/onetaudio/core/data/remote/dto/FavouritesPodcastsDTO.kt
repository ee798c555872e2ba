/*
 * Pairs a token string with a list of favourite item DTOs.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class FavouritesPodcastsDTO(
    val token: String,
    val favourites: List<FavouriteItemDTO>
)
