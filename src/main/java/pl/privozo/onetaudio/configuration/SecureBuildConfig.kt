/*
 * Reads build settings from a JSON document decrypted from two values held by Util, and converts
 * each entry to the type its BuildConfigInterface declares. The json property has a getter and no
 * backing field, so every access decrypts and parses again, and one call to get can do this twice.
 */
package pl.privozo.onetaudio.configuration

import org.json.JSONArray
import org.json.JSONObject
import pl.privozo.onetaudio.BuildConfigInterface

private val json: JSONObject
    get() {
        val uti = Util()
        val jsonString = AESUtils.decrypt(uti.HASH, uti.SECRET)
        return JSONObject(jsonString)
    }

private fun BuildConfigInterface.getJsonArray(): JSONArray {
    return json.getJSONArray(name)
}

/**
 * A missing key and an explicit JSON null both give null, because isNull covers both. Numbers and
 * typed lists use the matching org.json getter, which converts where it can; for example,
 * LIST_INTEGER on [1, 2.0] gives listOf(1, 2). Every other type returns the raw stored object,
 * cast unchecked to T.
 */
fun <T> get(buildConfig: BuildConfigInterface): T =
    when {
        // Check if the item is null
        json.isNull(buildConfig.name) -> null as T

        // Handle numeric types
        buildConfig.type == BuildConfigInterface.Type.DOUBLE -> json.getDouble(buildConfig.name) as T
        buildConfig.type == BuildConfigInterface.Type.LONG -> json.getLong(buildConfig.name) as T

        // Handle list types
        buildConfig.type == BuildConfigInterface.Type.LIST_STRING -> {
            val jsonArray = buildConfig.getJsonArray()
            List(jsonArray.length()) { jsonArray.getString(it) } as T
        }
        buildConfig.type == BuildConfigInterface.Type.LIST_INTEGER -> {
            val jsonArray = buildConfig.getJsonArray()
            List(jsonArray.length()) { jsonArray.getInt(it) } as T
        }
        buildConfig.type == BuildConfigInterface.Type.LIST_DOUBLE -> {
            val jsonArray = buildConfig.getJsonArray()
            List(jsonArray.length()) { jsonArray.getDouble(it) } as T
        }
        buildConfig.type == BuildConfigInterface.Type.LIST_LONG -> {
            val jsonArray = buildConfig.getJsonArray()
            List(jsonArray.length()) { jsonArray.getLong(it) } as T
        }
        buildConfig.type == BuildConfigInterface.Type.LIST_BOOLEAN -> {
            val jsonArray = buildConfig.getJsonArray()
            List(jsonArray.length()) { jsonArray.getBoolean(it) } as T
        }

        else -> json[buildConfig.name] as T
    }
