/*
 * Downloads a URL to a file path given in the worker's input data, resuming from the existing
 * file's length with an HTTP Range request. doWork runs on the IO dispatcher and connects. It
 * passes any code other than 200 or 206 to handleErrorResponse; otherwise it streams the body into
 * the file and publishes percent progress. On a 416, getUrlFileSize reads the server's size with a
 * HEAD request. A partial file of that size counts as finished; otherwise it is deleted and the
 * work retried.
 */
package pl.privozo.onetaudio.core.internal.download

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.evrolio.logger.RingLogger
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

class DownloadFileWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    /**
     * HttpURLConnection has no constant for 416, the Range Not Satisfiable status.
     */
    private val HTTP_RANGE_NOT_SATISFIABLE = 416

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val url = inputData.getString("fileUrl") ?: ""
        val filePath = inputData.getString("filePath") ?: ""

        val connection = URL(url).openConnection() as HttpURLConnection
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            val file = File(filePath)
            var append = false
            var startByte = 0L

            // An existing file counts as a partial download, and its length is the offset
            // requested: a 1000-byte file sends "bytes=1000-".
            if (file.exists()) {
                startByte = file.length()
                connection.setRequestProperty("Range", "bytes=${startByte}-")
                append = true
            } else {
                file.createNewFile()
            }

            connection.connect()

            if (connection.responseCode !in listOf(HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_PARTIAL)) {
                return@withContext handleErrorResponse(connection.responseCode, file, url, startByte)
            }

            if (connection.responseCode == HttpURLConnection.HTTP_PARTIAL) {
                RingLogger.info("Download will resume $url", OnetAudioRingLogCategory.DOWNLOAD)
            } else {
                RingLogger.info("Download will start $url", OnetAudioRingLogCategory.DOWNLOAD)
                // A 200 means the server ignored the range and sent the whole body, so the file is
                // overwritten from the start rather than appended to.
                append = false
                startByte = 0L
            }

            inputStream = connection.inputStream
            outputStream = FileOutputStream(file, append)

            val contentLength = connection.contentLength.toLong()
            // For a 206, contentLength covers only the remaining bytes, so the bytes already on
            // disk are added to get the full size.
            val totalBytes = startByte + contentLength
            val data = ByteArray(32768)
            var downloaded = startByte
            var lastPercentPublished = -1L

            while (true) {
                val bytesCount = inputStream.read(data)
                if (bytesCount == -1) break

                outputStream.write(data, 0, bytesCount)
                downloaded += bytesCount

                // With startByte 1000 and contentLength 3000, totalBytes is 4000, and 2000
                // downloaded bytes give 50. When the length is -1 (unknown), the last value is
                // kept and nothing new is published.
                val progress = if (contentLength >= 0 && totalBytes > 0) (downloaded * 100 / totalBytes) else lastPercentPublished
                if (progress != lastPercentPublished) {
                    setProgress(workDataOf("progress" to progress.toInt()))
                }
                lastPercentPublished = progress

                // Stopping is checked after each chunk is written, so the bytes saved so far stay
                // on disk for a later run to resume from.
                if (isStopped) {
                    RingLogger.info("Download has been canceled $url", OnetAudioRingLogCategory.DOWNLOAD)
                    return@withContext Result.failure()
                }
            }

            outputStream.close()
            inputStream.close()

            RingLogger.info("Download success $filePath  ${file.length()} bytes", OnetAudioRingLogCategory.DOWNLOAD)

            return@withContext Result.success()
        } catch (e: Exception) {
            RingLogger.error("Unable to save file: ${e.localizedMessage} $url", OnetAudioRingLogCategory.DOWNLOAD)
            return@withContext Result.failure()
        } finally {
            // The early returns skip the closes above, so the streams are closed again here, and
            // runCatching swallows any error from a second close.
            runCatching { outputStream?.close() }
            runCatching { inputStream?.close() }
            connection.disconnect()
        }
    }

    private suspend fun handleErrorResponse(responseCode: Int, file: File, fileUrl: String, bytesAlreadyDownloaded: Long): Result {
        // A rejected range may mean the partial file is already complete
        if (responseCode == HTTP_RANGE_NOT_SATISFIABLE) {
            val urlFileSize = getUrlFileSize(fileUrl)
            // Only an exact size match proves the file is complete; a failed HEAD request gives
            // null and is handled as a mismatch.
            if (urlFileSize == null || bytesAlreadyDownloaded != urlFileSize) {
                RingLogger.warning(
                    "Unable to resume file, invalid range: $bytesAlreadyDownloaded for file: $fileUrl. Partial file will be removed and downloaded again",
                    OnetAudioRingLogCategory.DOWNLOAD
                )
                file.delete()
                return Result.retry()
            } else {
                RingLogger.info("No need to retry downloading, whole file was downloaded: $fileUrl", OnetAudioRingLogCategory.DOWNLOAD)
                setProgress(workDataOf("progress" to 100))
                return Result.success()
            }
        } else {
            RingLogger.error("Unable to connect, responseCode: $responseCode for: $fileUrl", OnetAudioRingLogCategory.DOWNLOAD)
            return Result.failure()
        }
    }

    private fun getUrlFileSize(urlString: String): Long? {
        try {
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection

            connection.requestMethod = "HEAD"
            connection.connect()

            // The size comes only from the Content-Length of a 200 HEAD reply, and a non-numeric
            // header throws into the catch, which returns null.
            val fileSize = if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.getHeaderField("Content-Length")?.toLong()
            } else {
                null
            }

            connection.disconnect()
            return fileSize
        } catch (e: Exception) {
            RingLogger.warning("Unable to get file size $e", OnetAudioRingLogCategory.DOWNLOAD)
            return null
        }
    }
}
