/*
 * Holds an image url with mutable width and height, target size and type.
 */
package pl.lordator.android.lib.toolkit.domain.provider.model

data class ImageData(
    val url: String? = null,

    var imageWidth: Int = 0,

    var imageHeight: Int = 0,

    val targetSize: Int = 0,

    val type: Int = 0,
)
