/*
 * Pairs a payload of any type with a required PageDTO meta.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class DataPageDTO<T>(val data: T, val meta : PageDTO)
