/*
 * Wraps PushApi so that callers pass only a label body. Each method fills in the API key and
 * project id from the push configuration captured at construction, and the subscriber id from the
 * PushPushGo SDK instance. It then runs the call through the inherited getResult to produce a
 * Reply. Because these values are getters, every request reads them anew instead of caching them.
 */
package pl.privozo.onetaudio.core.data.remote.push

import com.pushpushgo.sdk.PushPushGo

import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.remote.BaseDataSource
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelsDTO
import pl.privozo.onetaudio.core.internal.configuration.PushConfiguration

class PushDataSource(
    private val api: PushApi
) : BaseDataSource() {

    private val config: PushConfiguration = Config.pushConfiguration

    /**
     * Lazy, so the SDK singleton is fetched only when the first request needs the subscriber id.
     */
    private val ppg by lazy { PushPushGo.getInstance() }

    private val apiKey get() = config.apiKey

    private val projectId get() = config.projectId

    private val subscriberId get() = ppg.getSubscriberId()

    suspend fun appendTags(labels: PushPushGoBulkLabelsDTO): Reply<Unit> = getResult {
        api.appendTags(labels, apiKey, projectId, subscriberId)
    }

    suspend fun getSubscriberLabels(): Reply<PushPushGoBulkLabelsDTO> = getResult {
        api.getSubscriberLabels(apiKey, projectId, subscriberId)
    }

    suspend fun removeTags(labels: PushPushGoBulkLabelsDTO): Reply<Unit> = getResult {
        api.removeTags(labels, apiKey, projectId, subscriberId)
    }

    suspend fun rewriteTags(labels: PushPushGoBulkLabelsDTO): Reply<Unit> = getResult {
        api.rewriteTags(labels, apiKey, projectId, subscriberId)
    }
}
