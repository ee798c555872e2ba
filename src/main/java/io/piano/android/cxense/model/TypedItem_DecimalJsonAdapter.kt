/*
 * Converts TypedItem.Decimal to and from a JSON object with one "value" property, and hands the
 * number itself to a Double adapter that Moshi resolves with the DoubleString qualifier. fromJson
 * reads every name, skips unknown ones and holds back failures until the object is closed. toJson
 * writes the same one-property shape and rejects a null item.
 */
package io.piano.android.cxense.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.piano.android.cxense.DoubleString

class TypedItem_DecimalJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TypedItem.Decimal>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  /**
   * The DoubleString qualifier makes Moshi return the adapter registered for that annotation
   * instead of its plain Double adapter.
   */
  private val doubleAtDoubleStringAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.java,
      setOf(DoubleString()), "value")

  public override fun fromJson(reader: JsonReader): TypedItem.Decimal {
    // Errors are collected and reported together after the whole object is read.
    var errors: Set<Throwable> = emptySet()
    var value_: Double? = null
    // Marks "value" as present but null, so the check after endObject adds no second,
    // missing-property error.
    var valueInvalid = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val result = doubleAtDoubleStringAdapter.fromJson(reader)
          if (result == null) {
            errors = errors + Util.unexpectedNull("value_", "value", reader)
            valueInvalid = true
          } else {
            // If "value" appears more than once, the last non-null occurrence is kept.
            value_ = result
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (value_ == null && !valueInvalid) {
      errors = errors + Util.missingProperty("value_", "value", reader)
    }
    if (errors.isNotEmpty()) {
      throw JsonDataException(errors.joinToString("\n"))
    }
    // Reaching this point means no error was recorded, so value_ holds a number.
    return TypedItem.Decimal(
        value_!!
    )
  }

  public override fun toJson(writer: JsonWriter, value: TypedItem.Decimal?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    doubleAtDoubleStringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TypedItem.Decimal").append(')') }
}
