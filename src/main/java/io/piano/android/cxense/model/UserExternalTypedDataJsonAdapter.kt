/*
 * Reads and writes UserExternalTypedData as a JSON object with the keys "type", "id" and
 * "profile". The two text fields share one String adapter, and the profile entries go through a
 * list adapter for ExternalTypedItem. fromJson tracks which keys appeared and collects every null
 * value and missing key before it throws. It calls the constructor only when nothing was
 * collected. toJson writes all three keys every time.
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
 * See [UserExternalTypedData]
 */
public class UserExternalTypedDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserExternalTypedData>() {
  /**
   * 0 is type, 1 is id and 2 is profile in the when below, and any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "profile")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "type")

  private val listOfNullableEAdapter: JsonAdapter<List<ExternalTypedItem>> =
      moshi.adapter<List<ExternalTypedItem>>(Types.newParameterizedType(List::class.java,
      ExternalTypedItem::class.java), emptySet(), "items")

  public override fun fromJson(reader: JsonReader): UserExternalTypedData {
    reader.beginObject()
    // All problems are collected and reported together after the object is read.
    var errors: Set<JsonDataException> = emptySet()
    var type: String? = null
    var type_set = false
    var id: String? = null
    var id_set = false
    var items: List<ExternalTypedItem>? = null
    var items_set = false
    // A repeated key overwrites the earlier value, and a null in any occurrence is recorded as an
    // error.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // type.
          val _value = stringAdapter.fromJson(reader)
          if (_value == null) {
            errors = errors + Util.unexpectedNull("type", "type", reader)
          } else {
            type = _value
          }
          type_set = true
        }
        1 -> {
          // id.
          val _value = stringAdapter.fromJson(reader)
          if (_value == null) {
            errors = errors + Util.unexpectedNull("id", "id", reader)
          } else {
            id = _value
          }
          id_set = true
        }
        2 -> {
          // items.
          val _value = listOfNullableEAdapter.fromJson(reader)
          if (_value == null) {
            errors = errors + Util.unexpectedNull("items", "profile", reader)
          } else {
            items = _value
          }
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
    // For example, {"id":"7","profile":[]} lacks only type, so exactly one missing-property error
    // is thrown. An object with all three keys missing gets three errors, reported one per line.
    if (!type_set) {
      errors = errors + Util.missingProperty("type", "type", reader)
    }
    if (!id_set) {
      errors = errors + Util.missingProperty("id", "id", reader)
    }
    if (!items_set) {
      errors = errors + Util.missingProperty("items", "profile", reader)
    }
    if (errors.isNotEmpty()) {
      throw JsonDataException(errors.joinToString("\n"))
    }
    // The !! calls cannot fail here, because each flag was true and no null was recorded.
    var result = UserExternalTypedData(
        type = type!!,
        id = id!!,
        items = items!!
      )
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: UserExternalTypedData?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("profile")
    // The items go out under "profile", the same key that fromJson reads them from.
    listOfNullableEAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter").append('(').append("UserExternalTypedData").append(')')
    }
}
