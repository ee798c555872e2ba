/*
 * Reads and writes UserExternalDataResponse as a JSON object whose "data" key holds a list of
 * UserExternalData, with each element decoded by that type's own Moshi adapter. A missing "data"
 * key gives the constructor's empty-list default, and a null one makes fromJson throw. Unknown
 * keys are skipped together with their whole nested value.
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
 * See [UserExternalDataResponse]
 */
internal class UserExternalDataResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserExternalDataResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfNullableEAdapter: JsonAdapter<List<UserExternalData>?> = moshi.adapter<List<UserExternalData>?>(Types.newParameterizedType(List::class.java, UserExternalData::class.java), emptySet(), "items")

  public override fun fromJson(reader: JsonReader): UserExternalDataResponse {
    reader.beginObject()
    // All problems are collected and reported together after the object is read.
    var errors: Set<JsonDataException> = emptySet()
    var items: List<UserExternalData>? = null
    var items_set = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // items.
          val _value = listOfNullableEAdapter.fromJson(reader)
          if (_value == null) {
            errors = errors + Util.unexpectedNull("items", "data", reader)
          } else {
            items = _value
          }
          // This is set after a null too, but the collected error then throws before the flag is
          // read.
          items_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (errors.isNotEmpty()) {
      throw JsonDataException(errors.joinToString("\n"))
    }
    // For example, {"data":[{…},{…}]} returns two items, while {} returns a response whose items
    // is the empty list from the constructor default.
    return if (items_set) {
      UserExternalDataResponse(items = items!!)
    } else {
      UserExternalDataResponse()
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UserExternalDataResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    // "data" is always written, and it is written as [] when items is empty.
    listOfNullableEAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter").append('(').append("UserExternalDataResponse").append(')')
    }
}
