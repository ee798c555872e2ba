/*
 * Section that also carries a typed content list, extending equality to compare it.
 */
package pl.privozo.onetaudio.core.data.remote.dto

interface SectionWithContentDTO<T> : SectionDTO {
    val content: List<T>

    override fun defaultEquals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionWithContentDTO<*>) return false
        // Base section fields must match before the content lists are compared.
        if (!super.defaultEquals(other)) return false
        @Suppress("UNCHECKED_CAST")
        return content == (other as SectionWithContentDTO<T>).content
    }
}
