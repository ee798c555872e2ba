/*
 * Holds a podcast's detail response together with mutable screen state: the follow flag, the
 * selected season and the sort order. The selected season is stored as an index into
 * sortedAvailableSeasons, which lists the latest season first. Setting a season name converts it
 * to that index. Equality and hashing use only id, name, season count and the follow flag. The
 * class also builds analytics event data and a PodcastDTO from its fields.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEventData
import pl.privozo.onetaudio.core.utils.SortOrder

data class PodcastDetailsDTO(
    val id: Long,
    val name: String,
    val description: String?,
    val thumbnail: String?,
    val category: CategoryDTO?,
    val authors: List<AuthorDTO>?,
    val seasons_count: Int,
    val available_seasons: List<Int>,
    val latest_season: Int,
    val episodes: List<EpisodeDTO>?,
    val share_url: String?
) {
  var follow: Boolean = false
  var selectedSeasonIndex = 0
  var sortOrder: String = SortOrder.descending
  /**
   * The getter returns the season at selectedSeasonIndex and falls back to the stored value when
   * the index is out of range. A name missing from the list makes indexOf give -1, so the stored
   * name is returned.
   */
  var selectedSeasonName: Int = 0
    get() = sortedAvailableSeasons.getOrElse(selectedSeasonIndex) { field }
    set(seasonName) {
      field = seasonName
      selectedSeasonIndex = sortedAvailableSeasons.indexOf(seasonName)
    }
  // Seasons ordered so that the latest season comes first
  val sortedAvailableSeasons: List<Int>
    get() =
        if (available_seasons.isEmpty()) {
          emptyList()
        } else if (latest_season == available_seasons.first()) {
          available_seasons
        } else {
          // For example, available seasons [1,2,3] with latest 3 give a reversed view [3,2,1].
          available_seasons.asReversed()
        }
  /**
   * Matches the head of sortedAvailableSeasons, or -1 when there are no seasons.
   */
  val firstSeasonName: Int
    get() =
        if (available_seasons.isEmpty()) {
          -1
        } else if (latest_season == available_seasons.first()) {
          available_seasons.first()
        } else {
          available_seasons.last()
        }

  override fun equals(other: Any?): Boolean {
    if (other !is PodcastDetailsDTO) return false
    return id == other.id &&
        name == other.name &&
        seasons_count == other.seasons_count &&
        follow == other.follow
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + seasons_count
    result = 31 * result + follow.hashCode()
    return result
  }

  internal fun toPodcastData() = PodcastEventData(id, name, "podcast")

  fun toPodcastDTO(type: String): PodcastDTO {
    return PodcastDTO(
        id,
        type,
        name,
        description,
        share_url,
        "",
        0,
        thumbnail,
        authors
    )
  }
}
