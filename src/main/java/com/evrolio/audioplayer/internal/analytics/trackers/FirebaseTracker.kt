/*
 * Sends player events to Firebase Analytics. Each event's params are filtered, Long values are
 * passed through, and any other value is turned into a string, normalized and cut to length. A
 * WHERE param taken from the current player source is then added. Start and autostart events are
 * both logged under the AUDIO_PLAYING_START name.
 */
package com.evrolio.audioplayer.internal.analytics.trackers

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerEvent
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerState

/**
 * substring(0..MAX_LENGTH) is an inclusive range, so a cut value keeps 100 characters.
 */
private const val MAX_LENGTH = 99

private const val WHERE = "WHERE"

internal class FirebaseTracker : Tracker {

   private val notSupportedParams = listOf(
      "PLAYER_VERSION", "CONTENT_CATEGORY", "PUBLICATION_ID"
   )

   private val notSupportedEvents = emptyList<String>()

   private fun getBundle(event: AudioPlayerEvent): Bundle = ParametersBuilder().apply {
      // Keys listed in notSupportedParams are dropped, and map is used only for its side effect on
      // the builder.
      event.params.filterKeys { notSupportedParams.contains(it).not() }.map {
         val key = it.key
         val value = it.value

         when (value) {
            is Long -> param(key, value)
            else -> normalizeParam(this, key, value.toString())
         }
      }
      // Added after the event params, so it overwrites any event param that also uses the WHERE
      // key.
      param(WHERE, AudioPlayerState.source.text)
   }.bundle

   // Replaces Polish diacritic letters with their plain ASCII counterparts
   private fun normalize(input: String): String = input.mapTo(arrayListOf()) {
      val polishLetters = arrayOf("Ą", "ą", "Ć", "ć", "Ę", "ę", "Ł", "ł", "Ń", "ń", "Ó", "ó", "Ś", "ś", "Ź", "ź", "Ż", "ż")
      val noPolishLetters = arrayOf("A", "a", "C", "c", "E", "e", "L", "l", "N", "n", "O", "o", "S", "s", "Z", "z", "Z", "z")
      // Each character is looked up by index in the first array and swapped for the entry at the
      // same index in the second, so "Łódź" becomes "Lodz".
      val index: Int = polishLetters.indexOf(it.toString())
      if (index >= 0) noPolishLetters[index] else it
   }.joinToString("")

   // Normalized values longer than MAX_LENGTH are cut to the range 0..MAX_LENGTH
   private fun normalizeParam(builder: ParametersBuilder, key: String, value: String) {
      val normalizedValue = normalize(value)
      builder.param(key, if (normalizedValue.length > MAX_LENGTH) normalizedValue.substring(0..MAX_LENGTH) else normalizedValue)
   }

   override fun trackEvent(event: AudioPlayerEvent) = with(event) {
      // While the list is empty, no event is skipped.
      if (notSupportedEvents.contains(name)) return@with

      when (name) {
         "AUDIO_PLAYING_START", "AUDIO_PLAYING_AUTOSTART" -> Firebase.analytics.logEvent("AUDIO_PLAYING_START", getBundle(this))
         else -> Firebase.analytics.logEvent(name, getBundle(this))
      }
   }
}
