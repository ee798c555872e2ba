/*
 * Provides UI helpers for loading covers, avatars and logos through Glide, turning HTML
 * descriptions into plain text with clickable links, bridging LiveData to StateFlow, and building
 * play-button duration labels. Description text flows from fromHTML, through addUrlHandler for
 * link spans, into setupEpisodeDescription, which switches a TextView between short and long text.
 * The caller's InOutParameter is the only state shared across calls, and it records which
 * description is showing.
 */
package pl.privozo.onetaudio.core.utils

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onCompletion
import pl.privozo.onetaudio.core.R

/**
 * An empty or null cover clears the view. Skipping the cache turns off both memory and disk
 * caching; otherwise only the transformed result is kept on disk.
 */
fun setupCover(glide: RequestManager, cover: String?, view: ImageView, shouldSkipCache: Boolean) {
    if (cover.isNullOrEmpty()) {
        glide.clear(view)
    } else {
        val strategy = if (shouldSkipCache) DiskCacheStrategy.NONE else DiskCacheStrategy.RESOURCE

        glide.load(cover)
            .skipMemoryCache(shouldSkipCache)
            .diskCacheStrategy(strategy)
            .transform(
                CenterCrop(),
                RoundedCorners(view.context.resources.getDimensionPixelSize(R.dimen.oaCornerRadiusSmall))
            )
            .into(view)
    }
}

/**
 * Does nothing when the RequestManager has already been garbage-collected.
 */
fun setupCover(glide: WeakReference<RequestManager>, cover: String?, view: ImageView, shouldSkipCache: Boolean = false) {
    glide.get()?.let { setupCover(it, cover, view, shouldSkipCache) }
}

private val String.newLinesToBr: String
    get() = replace("\n", "<br/>")

/**
 * Newlines become <br/> first, because HTML parsing would otherwise fold them into spaces. All
 * markup is then dropped, leaving plain text.
 */
val String.fromHTML: String
    get() = Html.fromHtml(
        newLinesToBr,
        Html.FROM_HTML_MODE_LEGACY
    ).toString()

/**
 * Each regex match gets a URLSpan. The span end is range.last + 1 because IntRange is inclusive,
 * while setSpan takes an exclusive end.
 */
private fun SpannableStringBuilder.addUrlHandler(onUrlClick: (String) -> Unit) {
    val text = this.toString()
    // Matches http(s):// and www. links
    Regex("(https?://(?:www\\.|(?!www))[a-zA-Z\\d][a-zA-Z\\d-]+[a-zA-Z\\d]\\.\\S{2,}|www\\.[a-zA-Z\\d][a-zA-Z\\d-]+[a-zA-Z\\d]\\.\\S{2,}|https?://(?:www\\.|(?!www))[a-zA-Z\\d]+\\.\\S{2,}|www\\.[a-zA-Z\\d]+\\.\\S{2,})")
        .findAll(text)
        .forEach { matchResult ->
            setSpan(object : URLSpan(matchResult.value) {
                override fun onClick(widget: View) {
                    // The default URLSpan handling still runs before the caller's callback is told
                    // about the link.
                    super.onClick(widget)
                    onUrlClick(matchResult.value)
                }
            }, matchResult.range.first, matchResult.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
}

/**
 * Converts [LiveData] to [StateFlow].
 */
fun <T> LiveData<T>.asStateFlow(initialValue: T): StateFlow<T> {
    val result = MutableStateFlow(initialValue)

    // observeForever is not tied to any lifecycle. A null emission is replaced with initialValue,
    // so the flow never holds null unless initialValue is null.
    val observer = Observer<T> { data ->
        result.value = data ?: initialValue
    }
    observeForever(observer)
    result.onCompletion { removeObserver(observer) }

    return result
}

/**
 * Duration is in seconds. For example, 3725 gives 1 hour and (3725 − 3600) / 60 = 2 minutes, so
 * the label is "1h 2min".
 */
private fun formatAudioDuration(duration: Long): String {
    if (duration < 60) {
        // Duration less than 1 min, show 1 min then.
        return "1min"
    }

    val hours = duration / 3600
    val minutes = (duration - hours * 3600) / 60

    return StringBuilder().apply {
        if (hours > 0) append("$hours".plus("h "))
        if (minutes > 0) append("$minutes".plus("min"))
    }.toString()
}

fun getLabelForEpisodePlayButton(context: Context, audioDuration: Long, currentPosition: Long): String {
    // Resumes only for positions 1 through duration − 6. With a 600-second episode, position 0 or
    // 595 shows the full length instead.
    return if (currentPosition in 1 until (audioDuration - 5)) {
        // Resume episode - show remaining time label.
        formatAudioRemainingTime(context, audioDuration, currentPosition)
    } else {
        // Start episode
        formatAudioDuration(audioDuration)
    }
}

/**
 * For example, duration 600 and position 30 leave 570 seconds, which is 0 hours and 9 minutes.
 * Anything under 60 seconds is shown as one minute.
 */
private fun formatAudioRemainingTime(context: Context, duration: Long, currentPosition: Long): String {
    val remainingTime = duration - currentPosition
    val hours = remainingTime / 3600
    val minutes = remainingTime % 3600 / 60

    return when {
        // A whole number of hours, such as 7200 seconds, uses the hours-only label.
        hours > 0 -> if (minutes == 0L) {
            context.getString(R.string.episode_remaining_time_hours_without_minutes, hours.toString())
        } else {
            context.getString(R.string.episode_remaining_time_hours, hours.toString(), minutes.toString())
        }

        minutes > 0 -> {
            context.getString(R.string.episode_remaining_time_minutes, minutes.toString())
        }

        else -> context.getString(R.string.episode_remaining_time_minutes, "1")
    }
}

fun setupAvatar(glide: WeakReference<RequestManager>, avatar: String?, view: ImageView) {
    // A blank string counts as missing here and shows the bundled placeholder, circle-cropped like
    // a real avatar.
    if (avatar.isNullOrBlank()) {
        val placeHolderRes = R.drawable.ic_ac_author_placeholder
        glide.get()?.load(placeHolderRes)
            ?.circleCrop()
            ?.into(view)
    } else {
        glide.get()?.load(avatar)
            ?.circleCrop()
            ?.into(view)
    }
}

fun setupBrandLogo(glide: WeakReference<RequestManager>, logo: String?, view: ImageView) {
    if (logo.isNullOrEmpty()) {
        glide.get()?.clear(view)
        // A missing logo collapses the view so it takes no layout space.
        view.visibility = View.GONE
    } else {
        glide.get()?.load(logo)?.into(view)
        view.visibility = View.VISIBLE
    }
}

fun setupEpisodeDescription(context: Context, view: TextView, shortDescriptionValue: String, descriptionValue: String, onUrlClick: ((String) -> Unit)?, isShortDescriptionSelected: InOutParameter<Boolean>) {
    val longStart = descriptionValue.fromHTML.length
    val text = shortDescriptionValue.fromHTML

    // With no long description, the short text is shown with links and no expand toggle.
    if (longStart == 0) {
        SpannableStringBuilder(text).apply {
            onUrlClick?.let { callback ->
                addUrlHandler(callback)
            }
        }.also { view.text = it }
    } else if (text.isEmpty()) {
        view.text = ""
    } else {
        // Each toggle span starts one character past the embedded text's length and runs to the
        // end. For example, short text "Abc" is clickable from index 4. This therefore covers the
        // format string's trailing part only when the format places the text first.
        val start = text.length

        val spannableCollapse = SpannableStringBuilder(context.getString(R.string.episode_collapse, text)).apply {
            onUrlClick?.let { callback ->
                addUrlHandler(callback)
            }
        }

        val spannableString = SpannableStringBuilder(context.getString(R.string.episode_expand, descriptionValue.fromHTML)).apply {
            onUrlClick?.let { callback ->
                addUrlHandler(callback)
            }
        }

        val clickableSpan1 = object : ClickableSpan() {
            // Expanding shows the long text and writes false back, so the caller can restore this
            // state on the next call.
            override fun onClick(widget: View) {
                view.text = spannableString
                isShortDescriptionSelected.value = false
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // No underline, and the main label colour, so the toggle looks like plain text.
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(context, R.color.onetAudio_mainLabel)
            }
        }

        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                view.text = spannableCollapse
                isShortDescriptionSelected.value = true
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(context, R.color.onetAudio_mainLabel)
            }
        }

        spannableCollapse.setSpan(clickableSpan1, start + 1, spannableCollapse.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickableSpan2, longStart + 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (isShortDescriptionSelected.value) {
            view.text = spannableCollapse
        } else {
            view.text = spannableString
        }

        // Without LinkMovementMethod, the TextView does not send taps to ClickableSpans.
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}

fun setupPodcastDescription(context: Context, view: TextView, shortDescriptionValue: String, descriptionValue: String, onUrlClick: ((String) -> Unit)) {
    // A fresh InOutParameter(true) means a podcast description always starts collapsed, and
    // toggling is not remembered between calls.
    setupEpisodeDescription(context, view, shortDescriptionValue, descriptionValue, onUrlClick, InOutParameter(true))
}
