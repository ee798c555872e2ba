/*
 * Pagination metadata: current and last page, total count and page size.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class PageDTO(
    val current_page: Int,
    val last_page: Int,
    val total: Int,
    val per_page: Int
)
