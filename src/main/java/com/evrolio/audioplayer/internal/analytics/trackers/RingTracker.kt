/*
 * Maps player analytics events onto EvroLioTracking audio events, building metadata from each
 * event's param map and state from the shared AudioPlayerState object. When created, it registers
 * a process lifecycle observer that sets that object's visibility to VISIBLE on resume and
 * BACKGROUND on pause, and later events read that value. Start, autostart and continued events
 * also reset changedByUser and store the current item id after reporting. Any other event name is
 * only logged as unsupported.
 */
package com.evrolio.audioplayer.internal.analytics.trackers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.evrolio.audioplayer.internal.AudioPlayerConstants.ANALYTICS_LOG_CATEGORY
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerEvent
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerSource
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerState
import com.evrolio.logger.RingLogger
import com.evrolio.tracking.EvroLioTracking
import com.evrolio.tracking.reportAudioEvent
import com.evrolio.tracking.data.audio.AudioContentCategory
import com.evrolio.tracking.data.audio.AudioEvent
import com.evrolio.tracking.data.audio.AudioMediaType
import com.evrolio.tracking.data.audio.AudioMetadata
import com.evrolio.tracking.data.audio.AudioOutput
import com.evrolio.tracking.data.audio.AudioPlayerVisibilityState
import com.evrolio.tracking.data.audio.AudioState
import com.evrolio.tracking.data.audio.AudioStreamFormat

internal class RingTracker : Tracker {

   // Keeps the player visibility state in sync with the process lifecycle
   private val lifecycleEventObserver = LifecycleEventObserver { _, event ->
      when (event) {
         Lifecycle.Event.ON_RESUME -> {
            RingLogger.info("EvroLioAudioPlayer is now visible", ANALYTICS_LOG_CATEGORY)
            AudioPlayerState.visibilityState = AudioPlayerVisibilityState.VISIBLE
         }

         Lifecycle.Event.ON_PAUSE -> {
            RingLogger.info("EvroLioAudioPlayer is in background", ANALYTICS_LOG_CATEGORY)
            AudioPlayerState.visibilityState = AudioPlayerVisibilityState.BACKGROUND
         }

         else -> RingLogger.debug("Lifecycle event: $event, current visibility state: ${AudioPlayerState.visibilityState}", ANALYTICS_LOG_CATEGORY)
      }
   }

   init {
      RingLogger.info("RingTracker initialized", ANALYTICS_LOG_CATEGORY)
      // ProcessLifecycleOwner tracks the whole app process, so visibility follows the app going to
      // foreground or background rather than a single screen, and addObserver has to run on the
      // main thread.
      ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleEventObserver)
   }

   /**
    * Only "radio" maps to HLS; every other media type, unknown ones included, is reported as MP3.
    */
   private fun getAudioFormat(mediaType: String) = when {
      mediaType == "radio" -> AudioStreamFormat.HLS
      else -> AudioStreamFormat.MP3
   }

   private fun getAudioMetadata(params: Map<String, Any?>): AudioMetadata {
      val contentId = getContentId(params)
      val contentSeriesId = getContentSeriesId(params)
      val title = params.mandatoryParam<String>("CONTENT_ITEM_TITLE")
      val seriesTitle = params.optionalParam<String>("CONTENT_SERIES_TITLE")
      val audioMediaType = getToAudioMediaType(params.mandatoryParam<String>("MEDIA_TYPE"))
      // DURATION is expected as a Long and is narrowed to Int.
      val duration = params.optionalParam<Long>("DURATION")?.toInt()
      val audioStreamFormat = getAudioFormat(params.mandatoryParam<String>("MEDIA_TYPE"))
      val isFragment = params.mandatoryParam<Boolean>("IS_FRAGMENT")

      // A missing mandatory key throws IllegalArgumentException, which passes out of sendEvent and
      // trackEvent uncaught.
      val contentCategory = getAudioPlayerContentCategory(params.mandatoryParam<String>("CONTENT_CATEGORY"))
      val version = params.mandatoryParam<String>("PLAYER_VERSION")
      return AudioMetadata(
         contentId, title, contentSeriesId, seriesTitle, audioMediaType, duration, audioStreamFormat, isFragment, contentCategory, version
      )
   }

   /**
    * Sources without a matching output fall back to MOBILE.
    */
   private fun getAudioOutput() = when (AudioPlayerState.source) {
      AudioPlayerSource.BLUETOOTH -> AudioOutput.BLUETOOTH
      AudioPlayerSource.CAR -> AudioOutput.CAR
      AudioPlayerSource.CHROMECAST -> AudioOutput.CHROMECAST
      AudioPlayerSource.EXTERNAL -> AudioOutput.EXTERNAL
      else -> AudioOutput.MOBILE
   }

   private fun getAudioPlayerContentCategory(value: String): AudioContentCategory {
      // uppercase() does not depend on the locale, so "abc" looks up ABC, and a name with no
      // matching constant makes valueOf throw IllegalArgumentException.
      return AudioContentCategory.valueOf(value.uppercase())
   }

   private fun getAudioState(params: Map<String, Any?>) =
      AudioState(params.mandatoryParam<Number>("CURRENT_TIME").toLong().toInt(), AudioPlayerState.bitrate, AudioPlayerState.visibilityState, getAudioOutput())

   // Radio items are reported with the content id "0"
   private fun getContentId(params: Map<String, Any?>) = when (params.mandatoryParam<String>("MEDIA_TYPE")) {
      "radio" -> "0"
      else -> params.mandatoryParam<String>("CONTENT_ITEM_ID")
   }

   /**
    * For radio, the series id comes from PUBLICATION_ID, which FirebaseTracker leaves out of its
    * own params.
    */
   private fun getContentSeriesId(params: Map<String, Any?>): String? = when (params.mandatoryParam<String>("MEDIA_TYPE")) {
      "radio" -> params.optionalParam<String>("PUBLICATION_ID")
      else -> params.optionalParam<String>("CONTENT_SERIES_ID")
   }

   private fun getToAudioMediaType(mediaType: String): AudioMediaType {
      // Unknown media types fall back to PODCAST.
      val audioMediaType = when (mediaType) {
         "radio" -> AudioMediaType.RADIO
         "brand" -> AudioMediaType.BRAND
         "tts" -> AudioMediaType.TTS
         else -> AudioMediaType.PODCAST
      }
      return audioMediaType
   }


   /**
    * The cast is unchecked, so a present value of another type is not caught here; only an absent
    * key or a null value throws.
    */
   private fun <T> Map<String, Any?>.mandatoryParam(key: String): T {
      return get(key) as T? ?: throw IllegalArgumentException("Missing mandatory param $key")
   }

   private fun <T> Map<String, Any?>.optionalParam(key: String): T? {
      return get(key) as T?
   }

   private fun sendEvent(audioEvent: AudioEvent, params: Map<String, Any?>) {
      // Metadata and state are both built before reporting, so a missing mandatory param throws
      // before anything is sent.
      val audioMetadata = getAudioMetadata(params)
      val audioState = getAudioState(params)
      EvroLioTracking.reportAudioEvent(audioEvent, audioMetadata, audioState)
      RingLogger.info("Event $audioEvent sent to RingTracker, metadata: $audioMetadata, state: $audioState", ANALYTICS_LOG_CATEGORY)
   }

   private fun sendPlayingEvent(audioEvent: AudioEvent, event: AudioPlayerEvent) {
      sendEvent(audioEvent, event.params)
      // State is updated only after the report; if sendEvent throws, it stays unchanged.
      updateAudioPlayerState(event)
   }

   private fun updateAudioPlayerState(event: AudioPlayerEvent) {
      AudioPlayerState.changedByUser = false
      // Stores the raw CONTENT_ITEM_ID, not the reported content id, so for radio items it differs
      // from the "0" that is sent, and the cast needs a non-null String.
      AudioPlayerState.currentItemId = event.params["CONTENT_ITEM_ID"] as String
   }

   override fun trackEvent(event: AudioPlayerEvent) = with(event) {
      // Names are matched exactly, and unlike in FirebaseTracker, autostart keeps its own
      // AudioEvent.
      when (name) {
         "AUDIO_PLAYING_START" -> sendPlayingEvent(AudioEvent.PLAYING_START, event)
         "AUDIO_PLAYING_AUTOSTART" -> sendPlayingEvent(AudioEvent.PLAYING_AUTOSTART, this)
         "AUDIO_PLAYING_CONTINUED" -> sendPlayingEvent(AudioEvent.PLAYING, this)
         "AUDIO_PAUSED" -> sendEvent(AudioEvent.PAUSED, params)
         "AUDIO_PLAYING_END" -> sendEvent(AudioEvent.PLAYING_END, params)
         "AUDIO_KEEP_PLAYING" -> sendEvent(AudioEvent.KEEP_PLAYING, params)
         else -> RingLogger.warning("Unsupported event for RingTracker $name", ANALYTICS_LOG_CATEGORY)
      }
   }

}
