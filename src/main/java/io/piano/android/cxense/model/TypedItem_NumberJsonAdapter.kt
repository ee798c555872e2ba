/*
 * Reads and writes TypedItem.Number as a JSON object whose only property, "value", goes through an
 * Int adapter that Moshi looks up with the IntString qualifier. Parsing tolerates extra names by
 * skipping them and reports null or absent "value" only after endObject.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.piano.android.cxense.IntString

class TypedItem_NumberJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TypedItem.Number>() {
  /**
   * selectName returns 0 for "value" and -1 for any other name, which the when below relies on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val intAtIntStringAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java,
      setOf(IntString()), "value")

  public override fun fromJson(reader: JsonReader): TypedItem.Number {
    // Errors are collected and reported together after the whole object is read.
    var errors: Set<Throwable> = emptySet()
    var value_: Int? = null
    // For {"value": null} this becomes true and only the unexpected-null error is thrown, while {}
    // leaves it false and yields the missing-property error.
    var valueInvalid = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val result = intAtIntStringAdapter.fromJson(reader)
          if (result == null) {
            errors = errors + Util.unexpectedNull("value_", "value", reader)
            valueInvalid = true
          } else {
            value_ = result
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the unknown property's value unread, so skipValue must
          // follow.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (value_ == null && !valueInvalid) {
      errors = errors + Util.missingProperty("value_", "value", reader)
    }
    if (errors.isNotEmpty()) {
      // The collected messages are joined with newlines, so several failures surface in one
      // exception.
      throw JsonDataException(errors.joinToString("\n"))
    }
    return TypedItem.Number(
        value_!!
    )
  }

  public override fun toJson(writer: JsonWriter, value: TypedItem.Number?) {
    if (value == null) {
      // Null items are rejected here, and nullSafe() is the way to write them.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    intAtIntStringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TypedItem.Number").append(')') }
}
