/*
 * Three nullable text fields: about, privacy policy and terms of service.
 */
package pl.privozo.onetaudio.core.data.remote.dto

data class ContentDTO
    (
        val about: String?,
        val privacy_policy: String?,
        val terms_of_service: String?
)
