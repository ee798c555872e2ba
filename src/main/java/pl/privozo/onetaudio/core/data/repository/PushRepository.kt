package pl.privozo.onetaudio.core.data.repository

import androidx.lifecycle.LiveData
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.pushpushgo.sdk.PushPushGo
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelsDTO
import pl.privozo.onetaudio.core.data.remote.push.PushDataSource

class PushRepository(
    private val dataSource: PushDataSource,
) : BaseRepository() {

    /**
     * Obtained on first use, so only getSubscriberLabels triggers the PushPushGo.getInstance() call.
     */
    private val ppg: PushPushGo by lazy { PushPushGo.getInstance() }

    /**
     * Shared by removeTags and rewriteTags, so those two data source calls never run at the same
     * time within one repository.
     */
    private val mutex = Mutex()

    /**
     * Appends selected list of tags for a subscriber
     *
     * @return Results wrapped in live data
     */
    fun appendTags(labels: PushPushGoBulkLabelsDTO): LiveData<Reply<Unit>> = try {
        // An empty list returns an error reply without calling the data source.
        if (labels.items.isEmpty())
            getExceptionLiveDataReply(Exception("Empty tags list!"))
        else
            performGetOperation {
                dataSource.appendTags(labels)
            }
    } catch (e: Exception) {
        // Exceptions thrown while building the reply are returned as an error reply instead of
        // reaching the caller.
        getExceptionLiveDataReply(e)
    }

    /**
     * Gets a list of tags for a subscriber
     *
     * @return Results wrapped in live data
     */
    fun getSubscriberLabels(): LiveData<Reply<PushPushGoBulkLabelsDTO>> = try {
        if (ppg.getSubscriberId().isEmpty())
            // Caught just below and returned as an error reply, so the data source is not called
            // when the subscriber id is empty.
            throw Exception("Empty subscriber id!")
        performGetOperation { dataSource.getSubscriberLabels() }
    } catch (e: Exception) {
        getExceptionLiveDataReply(e)
    }

    /**
     * Removes selected list of tags for a subscriber
     *
     * @return Results wrapped in live data
     */
    fun removeTags(labels: PushPushGoBulkLabelsDTO): LiveData<Reply<Unit>> = try {
        if (labels.items.isEmpty())
            getExceptionLiveDataReply(Exception("Empty tags list!"))
        else
            performGetOperation {
                mutex.withLock { dataSource.removeTags(labels) }
            }
    } catch (e: Exception) {
        getExceptionLiveDataReply(e)
    }

    /**
     * Rewrites selected list of tags for a subscriber
     *
     * @return Results wrapped in live data
     */
    fun rewriteTags(labels: PushPushGoBulkLabelsDTO): LiveData<Reply<Unit>> = try {
        if (labels.items.isEmpty())
            getExceptionLiveDataReply(Exception("Empty tags list!"))
        else
            performGetOperation {
                mutex.withLock { dataSource.rewriteTags(labels) }
            }
    } catch (e: Exception) {
        getExceptionLiveDataReply(e)
    }

}
