// Stand-in for the Piano Composer SDK (not served by Maven Central). It runs an experience against
// the composer server the app configures (Endpoint.composerHost) over HTTP and hands the events of
// the answer to the app's listeners. Wire format (the stand-in server serves it):
//   POST <composerHost>/api/v3/experience/execute   JSON body: aid, siteId, userToken, url, tags,
//   contentCreated, contentAuthor, contentSection, contentId, contentIsNative,
//   customVariables {name: [values]}, customParameters {content|user|request: {name: [values]}}
//   answer: {"experienceId", "executionId", "trackingId", "splitTests": [{"variantId","variantName"}],
//   "user": {"uid","firstName","lastName","email"} | null, "region", "countryCode",
//   "userSegments": {"STANDARD"|"COMPOSER1X": {"segments": [..]}},
//   "events": [{"type": "showTemplate"|"showLogin"|"setResponseVariable"|"meter"|"userSegment"|
//   "nonSite"|"experienceExecute", "moduleId", "moduleName", ...the fields of that event}]}
package io.piano.android.composer

import android.content.Context
import io.piano.android.composer.listeners.EventTypeListener
import io.piano.android.composer.listeners.ExceptionListener
import io.piano.android.composer.model.CustomParameters
import io.piano.android.composer.model.DisplayMode
import io.piano.android.composer.model.Event
import io.piano.android.composer.model.EventExecutionContext
import io.piano.android.composer.model.EventModuleParams
import io.piano.android.composer.model.ExperienceRequest
import io.piano.android.composer.model.SplitTest
import io.piano.android.composer.model.User
import io.piano.android.composer.model.UserSegmentsContainer
import io.piano.android.composer.model.UserSegmentsInfo
import io.piano.android.composer.model.events.EventType
import io.piano.android.composer.model.events.ExperienceExecute
import io.piano.android.composer.model.events.Meter
import io.piano.android.composer.model.events.NonSite
import io.piano.android.composer.model.events.SetResponseVariable
import io.piano.android.composer.model.events.ShowLogin
import io.piano.android.composer.model.events.ShowTemplate
import io.piano.android.composer.model.events.UserSegment
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

class Composer private constructor(
    private val aid: String,
    private val endpoint: Endpoint,
    private val siteId: String?
) {
    /** Where the composer server ([composerHost]) and Piano's REST API ([apiHost]) live. */
    class Endpoint(val composerHost: String, val apiHost: String)

    @Volatile
    private var userToken: String? = null

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "composer-stand-in").apply { isDaemon = true }
    }

    /** The token of the signed-in user sent with later requests; null signs out. */
    fun userToken(userToken: String?) {
        this.userToken = userToken
    }

    /**
     * Runs [request] on a background thread. Each event of the answer goes to the listeners that
     * can process it; a failure goes to [exceptionListener] and no event is sent.
     */
    fun getExperience(
        request: ExperienceRequest,
        listeners: Collection<EventTypeListener<out EventType>>,
        exceptionListener: ExceptionListener
    ) {
        val token = userToken
        executor.execute {
            val events = try {
                parseEvents(post(requestJson(request, token)))
            } catch (e: Exception) {
                exceptionListener.onException(e as? ComposerException ?: ComposerException(e.message, e))
                return@execute
            }
            events.forEach { event ->
                listeners.filter { it.canProcess(event) }.forEach { listener ->
                    @Suppress("UNCHECKED_CAST")
                    (listener as EventTypeListener<EventType>).onExecuted(event as Event<EventType>)
                }
            }
        }
    }

    private fun requestJson(request: ExperienceRequest, token: String?): JSONObject = JSONObject().apply {
        put("aid", aid)
        put("siteId", siteId ?: JSONObject.NULL)
        put("userToken", token ?: JSONObject.NULL)
        put("url", request.url ?: JSONObject.NULL)
        put("tags", JSONArray(request.tags))
        put("contentCreated", request.contentCreated ?: JSONObject.NULL)
        put("contentAuthor", request.contentAuthor ?: JSONObject.NULL)
        put("contentSection", request.contentSection ?: JSONObject.NULL)
        put("contentId", request.contentId ?: JSONObject.NULL)
        put("contentIsNative", request.contentIsNative ?: JSONObject.NULL)
        put("customVariables", valuesJson(request.customVariables))
        request.customParameters?.let { put("customParameters", parametersJson(it)) }
    }

    private fun valuesJson(values: Map<String, List<String>>) = JSONObject().apply {
        values.forEach { (key, list) -> put(key, JSONArray(list)) }
    }

    private fun parametersJson(parameters: CustomParameters) = JSONObject().apply {
        put("content", valuesJson(parameters.content))
        put("user", valuesJson(parameters.user))
        put("request", valuesJson(parameters.request))
    }

    private fun post(body: JSONObject): JSONObject {
        val connection = URL(endpoint.composerHost.trimEnd('/') + EXECUTE_PATH).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val code = connection.responseCode
            if (code !in 200..299) {
                throw ComposerException("Composer server answered HTTP $code")
            }
            return JSONObject(connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() })
        } catch (e: IOException) {
            throw ComposerException(e.message, e)
        } finally {
            connection.disconnect()
        }
    }

    private fun parseEvents(answer: JSONObject): List<Event<out EventType>> {
        val user = answer.optJSONObject("user")?.let {
            User(it.getString("uid"), it.optStringOrNull("firstName"), it.optStringOrNull("lastName"), it.optStringOrNull("email"))
        }
        val splitTests = answer.optJSONArray("splitTests").objects().map {
            SplitTest(it.getString("variantId"), it.optStringOrNull("variantName"))
        }
        val segments = answer.optJSONObject("userSegments")?.let {
            UserSegmentsContainer(it.optJSONObject("STANDARD")?.segmentsInfo(), it.optJSONObject("COMPOSER1X")?.segmentsInfo())
        }
        val context = EventExecutionContext(
            answer.optString("experienceId"),
            answer.optString("executionId"),
            answer.optStringOrNull("trackingId"),
            splitTests,
            answer.optStringOrNull("currentMeterName"),
            user,
            answer.optStringOrNull("region"),
            answer.optStringOrNull("countryCode"),
            segments
        )
        return answer.optJSONArray("events").objects().mapNotNull { json ->
            val data: EventType = when (json.optString("type")) {
                "showTemplate" -> ShowTemplate(
                    json.optString("templateId"),
                    json.optStringOrNull("templateVariantId"),
                    DisplayMode.fromMode(json.optStringOrNull("displayMode")),
                    json.optStringOrNull("url")
                )
                "showLogin" -> ShowLogin(json.optStringOrNull("userProvider"))
                "setResponseVariable" -> SetResponseVariable(json.optJSONObject("variables")?.toMap().orEmpty())
                "meter" -> Meter(
                    json.optString("meterName"),
                    json.optInt("views"),
                    json.optInt("viewsLeft"),
                    json.optInt("maxViews"),
                    json.optInt("totalViews"),
                    json.optString("state")
                )
                "userSegment" -> UserSegment(json.optBoolean("state"))
                "nonSite" -> NonSite()
                "experienceExecute" -> ExperienceExecute(user)
                else -> return@mapNotNull null
            }
            Event(EventModuleParams(json.optString("moduleId"), json.optString("moduleName")), context, data)
        }
    }

    private fun JSONObject.segmentsInfo() =
        UserSegmentsInfo(optJSONArray("segments").strings(), null)

    private fun JSONObject.optStringOrNull(name: String): String? =
        if (isNull(name)) null else optString(name)

    private fun JSONObject.toMap(): Map<String, Any> =
        keys().asSequence().filter { !isNull(it) }.associateWith { get(it) }

    private fun JSONArray?.objects(): List<JSONObject> =
        if (this == null) emptyList() else (0 until length()).mapNotNull { optJSONObject(it) }

    private fun JSONArray?.strings(): List<String> =
        if (this == null) emptyList() else (0 until length()).map { getString(it) }

    companion object {
        private const val EXECUTE_PATH = "/api/v3/experience/execute"
        private const val TIMEOUT_MILLIS = 15_000

        @Volatile
        private var instance: Composer? = null

        /** Sets up the composer for the application [aid] against [endpoint]. */
        @JvmStatic
        fun init(context: Context, aid: String, endpoint: Endpoint) {
            instance = Composer(aid, endpoint, null)
        }

        /** As [init], for a site that also has a Cxense site id. */
        @JvmStatic
        fun init(context: Context, siteId: String, aid: String, endpoint: Endpoint) {
            instance = Composer(aid, endpoint, siteId)
        }

        /** The composer set up by [init]. */
        @JvmStatic
        fun getInstance(): Composer =
            instance ?: throw IllegalStateException("Composer.init was not called")
    }
}
