/*
 * Gson deserializer that builds a UserProfile from a response nested as result.profile, copying
 * each field by key and turning loginDate from seconds into a Date.
 */
package pl.lordator.android.lib.onetkonto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.util.Date

/**
 * User profile deserializer
 *
 * @constructor Create empty User profile deserializer
 *
 * @see UserProfile
 */
class UserProfileDeserializer : JsonDeserializer<UserProfile> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): UserProfile {

        // These casts throw if result or profile is missing or is not a JSON object.
        val jsonObject = json.asJsonObject.get("result") as JsonObject
        val elements = jsonObject["profile"] as JsonObject

        // loginDate is given in seconds and multiplied by 1000; for example, 1700000000 becomes
        // 1700000000000 ms. onetUserId comes from the onetuser_id key. Each field is required,
        // because a missing key fails on its as-call.
        return UserProfile(
            identity = elements["identity"].asString,
            userUUID = elements["userUUID"].asString,
            applicationId = elements["applicationId"].asInt,
            userId = elements["userId"].asInt,
            otherInformation = elements["otherInformation"].asInt,
            status = elements["status"].asInt,
            loginDate = Date(elements["loginDate"].asLong * 1000),
            onetUserId = elements["onetuser_id"].asLong,
            email = elements["email"].asString,
            login = elements["login"].asString
        )
    }
}
