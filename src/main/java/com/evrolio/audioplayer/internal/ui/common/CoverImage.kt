/*
 * Loads a cover image from a URL with a crossfade, clipped to rounded corners and sized by an
 * aspect ratio. The type string picks both the ratio and how the image is scaled: "podcast" and
 * "radio" stretch to fill, and every other type crops. The same placeholder drawable is used while
 * loading, on error and as the fallback.
 */
package com.evrolio.audioplayer.internal.ui.common

import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.evrolio.audioplayer.R

@Composable
internal fun CoverImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
    type: String = "podcast",
    radius: Float = CoverRadius
) {
    val aspectRatio = getAspectRatio(type)

    // With matchHeightConstraintsFirst false, width is fixed first and height derived from it. A
    // 200dp-wide "tts" cover is therefore about 145dp tall, and other types are square.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .crossfade(true)
            .build(),
        contentDescription = null,
        modifier = modifier
            .clip(shape = RoundedCornerShape(radius.dp))
            .aspectRatio(
                ratio = aspectRatio,
                matchHeightConstraintsFirst = false
            ),
        placeholder = painterResource(id = R.drawable.audioplayer_cover_placeholder),
        error = painterResource(id = R.drawable.audioplayer_cover_placeholder),
        fallback = painterResource(id = R.drawable.audioplayer_cover_placeholder),
        contentScale = when (type) {
            "podcast", "radio" -> ContentScale.FillBounds
            else -> ContentScale.Crop
        }
    )
}

/**
 * "tts" covers are wider than tall at 1.375 to 1. Any other type, including the default "podcast",
 * is square.
 */
@Suppress("MagicNumber")
private fun getAspectRatio(type: String) = if (type == "tts") {
    1.375F
} else {
    1F
}

/**
 * Corner radius in dp, used when the caller passes none.
 */
private const val CoverRadius = 10F
