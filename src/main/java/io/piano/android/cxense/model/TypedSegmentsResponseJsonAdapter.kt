/*
 * Reads and writes TypedSegmentsResponse as a JSON object with one known key, "segments", whose
 * list is decoded by a Moshi list adapter built from the Segment element type. fromJson keeps the
 * last list it reads, treats a null as an error and uses the no-argument constructor when the key
 * is absent.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * See [TypedSegmentsResponse]
 */
public class TypedSegmentsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<TypedSegmentsResponse>() {
  /**
   * Index 0 in the when below is "segments", and selectName returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("segments")

  private val listOfNullableEAdapter: JsonAdapter<List<Segment>?> = moshi.adapter<List<Segment>?>(Types.newParameterizedType(List::class.java, Segment::class.java), emptySet(), "segments")

  public override fun fromJson(reader: JsonReader): TypedSegmentsResponse {
    reader.beginObject()
    // All problems are collected and reported together after the object is read.
    var errors: Set<JsonDataException> = emptySet()
    var segments: List<Segment>? = null
    var segments_set = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // segments.
          val _value = listOfNullableEAdapter.fromJson(reader)
          if (_value == null) {
            errors = errors + Util.unexpectedNull("segments", "segments", reader)
          } else {
            segments = _value
          }
          // This is set even after a null, but the error collected above then throws before this
          // flag is read.
          segments_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // This runs before the error check, so the reader has moved past the whole object when any
    // exception is thrown.
    reader.endObject()
    if (errors.isNotEmpty()) {
      throw JsonDataException(errors.joinToString("\n"))
    }
    // For example, {} or {"x":1} leaves the flag false and returns TypedSegmentsResponse(), which
    // gets the constructor's default, while {"segments":[]} passes the empty list.
    return if (segments_set) {
      TypedSegmentsResponse(segments = segments!!)
    } else {
      TypedSegmentsResponse()
    }
  }

  public override fun toJson(writer: JsonWriter, value_: TypedSegmentsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("segments")
    listOfNullableEAdapter.toJson(writer, value_.segments)
    writer.endObject()
  }

  /**
   * 49 is only the builder's starting capacity and does not change the text.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter").append('(').append("TypedSegmentsResponse").append(')')
    }
}
