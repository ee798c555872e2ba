package pl.privozo.onetaudio.core.internal.download

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerDownloadActionsListener
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.internal.ui.player.download.DownloadStatus as PlayerDownloadStatus
import com.evrolio.logger.RingLogger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.privozo.onetaudio.core.data.local.DownloadStatus
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.download.onRemoveFromDownloadClicked as removeFromDownloadClicked
import pl.privozo.onetaudio.core.internal.premium_state.PremiumStateProvider
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.ui.toPlayerItem
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory
import pl.privozo.onetaudio.core.utils.PaidFeaturesAvailabilityResolver

/**
 * Downloads episodes with WorkManager (audio to <filesDir>/<id>, cover to <filesDir>/<id>IMG), keeps
 * the downloaded_episode rows and the player's download button in step with the work, and answers
 * the player's download actions. Only logged-in subscribers may download.
 */
class DownloadManager internal constructor(
    private val context: Context,
    val episodeRepository: EpisodeRepository,
    private val paidFeaturesAvailabilityResolver: PaidFeaturesAvailabilityResolver,
    private val premiumStateProvider: PremiumStateProvider,
    override val podcastEpisodeAnalytics: PodcastEpisodeAnalytics,
) : EvroLioAudioPlayerDownloadActionsListener(), DownloadActionHandler {

    /**
     * One queued episode download; progress is the last whole percent of the audio file.
     */
    data class DownloadData(
        val playerItem: PlayerItem,
        val destinationFilePath: String,
        val coverImagePath: String,
        var progress: Int,
    )

    override val downloadManager: DownloadManager get() = this
    override val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    override val viewContext: Context? get() = context

    val filesDirectory: File get() = context.filesDir

    /**
     * Downloads in progress, keyed by the audio file path.
     */
    val downloadQueue: MutableMap<String, DownloadData> = ConcurrentHashMap()

    private val workManager: WorkManager get() = WorkManager.getInstance(context)
    private val publishDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
    private var isPremiumStateObserved = false

    private val isDownloadAllowed: Boolean get() = paidFeaturesAvailabilityResolver.shouldDownloadButtonBeVisible

    fun uiLaunch(block: suspend CoroutineScope.() -> Unit): Job = coroutineScope.launch(block = block)

    /**
     * Enables the player's download button for subscribers (following login and subscription
     * changes) and shows the stored download states; downloads still running in WorkManager are
     * followed again.
     */
    fun initialize() {
        if (!isPremiumStateObserved) {
            isPremiumStateObserved = true
            premiumStateProvider.premiumState.observeForever { setDownloadEnabled(isDownloadAllowed) }
        }
        setDownloadEnabled(isDownloadAllowed)
        uiLaunch {
            episodeRepository.getDownloadedEpisodesSync().forEach { episode ->
                val id = episode.episodeId.toString()
                updateProgress(id, episode.progress / 100f)
                when (episode.status) {
                    DownloadStatus.DOWNLOADED.value -> updateDownloadStatus(id, PlayerDownloadStatus.Downloaded)
                    DownloadStatus.FAILED.value -> updateDownloadStatus(id, PlayerDownloadStatus.DownloadError)
                    DownloadStatus.DOWNLOADING.value -> {
                        updateDownloadStatus(id, PlayerDownloadStatus.Downloading)
                        val data = DownloadData(episode.toPlayerItem(true), episode.audioPath, episode.imagePath, episode.progress)
                        downloadQueue[episode.audioPath] = data
                        // No work under the audio path means the download is lost, so it fails.
                        val workInfos = workManager.getWorkInfosForUniqueWorkFlow(episode.audioPath).map { it.lastOrNull() }
                        observeDownload(data, workInfos, true, false, true, EventScreenType.PLAYER)
                    }
                    else -> updateDownloadStatus(id, PlayerDownloadStatus.NotDownloaded)
                }
            }
        }
    }

    suspend fun createDownloadedEpisode(data: DownloadData) {
        if (!isDownloadAllowed) return
        val item = data.playerItem
        episodeRepository.saveDownloadedEpisode(
            DownloadedEpisode(
                episodeId = item.episodeId,
                episodeName = item.title,
                podcastId = item.episodePodcastId,
                podcastName = item.subtitlePodcastTitle.orEmpty(),
                formatType = item.formatType,
                duration = item.fullDuration,
                publishDate = item.publishedAt?.let { publishDateFormat.format(it) }.orEmpty(),
                downloadTimestamp = System.currentTimeMillis() / 1000,
                status = DownloadStatus.DOWNLOADING.value,
                progress = data.progress,
                audioUrl = item.audioUrl,
                imageUrl = item.coverUrl ?: item.formatArt ?: "",
                audioPath = data.destinationFilePath,
                imagePath = data.coverImagePath
            )
        )
        showDownloading(data)
    }

    suspend fun resumeDownloadedEpisode(data: DownloadData) {
        if (!isDownloadAllowed) return
        val episodeId = data.playerItem.episodeId
        data.progress = episodeRepository.getDownloadedEpisodeByEpisodeId(episodeId)?.progress ?: data.progress
        episodeRepository.updateDownloadedEpisodeProgress(episodeId, data.progress, DownloadStatus.DOWNLOADING)
        showDownloading(data)
    }

    private fun showDownloading(data: DownloadData) {
        val id = data.playerItem.episodeId.toString()
        updateProgress(id, data.progress / 100f)
        updateDownloadStatus(id, PlayerDownloadStatus.Downloading)
    }

    /**
     * Enqueues [DownloadFileWorker] for one file; a download already running for the path is
     * replaced and resumes from the bytes on disk. The audio file of a queued episode is followed:
     * its progress and result reach the row and the player, and a failure shows a banner when
     * [shouldShowBanner] is set.
     */
    fun downloadFile(
        fileUrl: String,
        destinationPath: String,
        shouldShowBanner: Boolean,
        isContextMenu: Boolean,
        inPlayer: Boolean,
        screenType: EventScreenType,
    ) {
        if (!isDownloadAllowed) {
            RingLogger.warning("Download refused, no active subscription: $fileUrl", OnetAudioRingLogCategory.DOWNLOAD)
            downloadQueue.remove(destinationPath)
            return
        }
        val request = OneTimeWorkRequestBuilder<DownloadFileWorker>()
            .setInputData(workDataOf("fileUrl" to fileUrl, "filePath" to destinationPath))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        workManager.enqueueUniqueWork(destinationPath, ExistingWorkPolicy.REPLACE, request)
        downloadQueue[destinationPath]?.let { data ->
            val workInfos = workManager.getWorkInfoByIdFlow(request.id).filterNotNull()
            observeDownload(data, workInfos, shouldShowBanner, isContextMenu, inPlayer, screenType)
        }
    }

    private fun observeDownload(
        data: DownloadData,
        workInfos: Flow<WorkInfo?>,
        shouldShowBanner: Boolean,
        isContextMenu: Boolean,
        inPlayer: Boolean,
        screenType: EventScreenType,
    ) = uiLaunch {
        workInfos
            .transformWhile { info ->
                emit(info)
                info != null && !info.state.isFinished
            }
            .collect { info -> onWorkInfo(data, info, shouldShowBanner, isContextMenu, inPlayer, screenType) }
    }

    private suspend fun onWorkInfo(
        data: DownloadData,
        info: WorkInfo?,
        shouldShowBanner: Boolean,
        isContextMenu: Boolean,
        inPlayer: Boolean,
        screenType: EventScreenType,
    ) {
        val episodeId = data.playerItem.episodeId
        val id = episodeId.toString()
        when (info?.state) {
            WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED -> Unit
            WorkInfo.State.RUNNING -> {
                val progress = info.progress.getInt("progress", -1)
                if (progress >= 0 && progress != data.progress) {
                    data.progress = progress
                    updateProgress(id, progress / 100f)
                    episodeRepository.updateDownloadedEpisodeProgress(episodeId, progress)
                }
            }
            WorkInfo.State.SUCCEEDED -> {
                downloadQueue.remove(data.destinationFilePath)
                data.progress = 100
                episodeRepository.updateDownloadedEpisodeProgress(episodeId, 100, DownloadStatus.DOWNLOADED)
                updateProgress(id, 1f)
                updateDownloadStatus(id, PlayerDownloadStatus.Downloaded)
                RingLogger.info("Episode $id downloaded", OnetAudioRingLogCategory.DOWNLOAD)
            }
            // Cancelling or removing the download has already updated the row and the player
            WorkInfo.State.CANCELLED -> downloadQueue.remove(data.destinationFilePath)
            WorkInfo.State.FAILED, null -> {
                downloadQueue.remove(data.destinationFilePath)
                episodeRepository.updateDownloadedEpisodeStatus(episodeId, DownloadStatus.FAILED)
                updateDownloadStatus(id, PlayerDownloadStatus.DownloadError)
                RingLogger.error("Episode $id download failed", OnetAudioRingLogCategory.DOWNLOAD)
                podcastEpisodeAnalytics.logEpisodeDownloadErrorOccured(data.playerItem.toEpisodeDTO, screenType, isContextMenu, inPlayer)
                if (shouldShowBanner) showDownloadErrorBanner(data)
            }
        }
    }

    fun cancelEpisodeDownloading(episodeId: Long) = uiLaunch {
        RingLogger.info("Episode $episodeId download cancelled", OnetAudioRingLogCategory.DOWNLOAD)
        discardDownload(episodeId)
    }

    fun removeEpisodeFromDownloads(episodeId: Long) = uiLaunch {
        RingLogger.info("Episode $episodeId removed from downloads", OnetAudioRingLogCategory.DOWNLOAD)
        discardDownload(episodeId)
    }

    /**
     * Removes the download, then runs callback (e.g. to show the banner).
     */
    fun handleEpisodeRemoval(episodeId: Long, callback: () -> Unit) = uiLaunch {
        RingLogger.info("Episode $episodeId removed from downloads", OnetAudioRingLogCategory.DOWNLOAD)
        discardDownload(episodeId)
        callback()
    }

    /**
     * Stops the work, deletes both files and the row, and resets the player's button.
     */
    private suspend fun discardDownload(episodeId: Long) {
        val id = episodeId.toString()
        val episode = episodeRepository.getDownloadedEpisodeByEpisodeId(episodeId)
        val audioPath = episode?.audioPath ?: File(filesDirectory, id).path
        val imagePath = episode?.imagePath ?: File(filesDirectory, "${id}IMG").path
        workManager.cancelUniqueWork(audioPath)
        workManager.cancelUniqueWork(imagePath)
        downloadQueue.remove(audioPath)
        withContext(Dispatchers.IO) {
            File(audioPath).delete()
            File(imagePath).delete()
        }
        // The row is marked NOT_DOWNLOADED, then the NOT_DOWNLOADED rows are deleted
        episodeRepository.updateDownloadedEpisodeStatus(episodeId, DownloadStatus.NOT_DOWNLOADED)
        episodeRepository.removeDownloadedEpisodesWithStatus(DownloadStatus.NOT_DOWNLOADED.value)
        updateProgress(id, 0f)
        updateDownloadStatus(id, PlayerDownloadStatus.NotDownloaded)
    }

    // region - Player download actions

    override fun onDownloadClicked(playerItem: EvroLioAudioPlayerItem, context: Context) {
        if (!isDownloadAllowed) return
        val item = playerItem.toPlayerItem()
        // A retried FAILED download counts as new, so it shows the "added" banner too
        isEpisodeInDownloads(item, DownloadStatus.FAILED) { isInDownloads ->
            if (!isInDownloads) showBannerEpisodeAddedToDownloads()
        }
        addEpisodeToDownloads(item, false, true, EventScreenType.PLAYER)
        podcastEpisodeAnalytics.logEpisodeAddedToDownloads(item, EventScreenType.PLAYER, inContextMenu = false, inPlayer = true)
    }

    override fun onRetryDownloadClicked(playerItem: EvroLioAudioPlayerItem, context: Context) {
        onDownloadClicked(playerItem, context)
    }

    override fun onCancelDownloadClicked(id: String, context: Context) {
        uiLaunch {
            val episode = episodeRepository.getDownloadedEpisodeByEpisodeId(id.toLong())
            cancelEpisodeDownloading(id.toLong())
            episode?.let {
                podcastEpisodeAnalytics.logEpisodeCancelDownloading(it, EventScreenType.PLAYER, inContextMenu = false, inPlayer = true)
            }
        }
    }

    override fun onRemoveFromDownloadClicked(id: String, context: Context) {
        removeFromDownloadClicked(id, context)
    }

    // endregion
}
