/*
 * Wraps a payload of any type; queue_updated_at defaults to null.
 */
package pl.privozo.onetaudio.core.data.remote.dto

import java.util.Date

data class DataDTO<T>(
        val data: T,
        val queue_updated_at: Date? = null
)
