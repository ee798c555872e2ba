/*
 * A tappable download control that moves an episode through not downloaded, downloading,
 * downloaded and failed states, swapping its icon and showing a blue progress bar while
 * downloading or a red one after a failure. Taps change the state locally first and then notify
 * the start, cancel or remove listener; removal waits for the listener's completion before
 * resetting. updateStatus feeds in the stored episode's status and progress from outside. When a
 * download starts, a coroutine raises a fake progress floor from 0 to 20 so the bar moves before
 * real progress arrives. Both bars show whichever is larger, real or fake progress.
 */
package pl.privozo.onetaudio.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.local.DownloadStatus
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.local.toDownloadStatus
import pl.privozo.onetaudio.core.databinding.ButtonDownloadBinding
import pl.privozo.onetaudio.core.utils.setVisible

class DownloadButton @JvmOverloads
internal constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private var binding: ButtonDownloadBinding = ButtonDownloadBinding.inflate(LayoutInflater.from(context), this, true)

    // Each assignment, even of the same value, redraws the bars and icon.
    private var state: DownloadStatus = DownloadStatus.NOT_DOWNLOADED
        set(value) {
            field = value
            when (value) {
                DownloadStatus.NOT_DOWNLOADED -> updateSubviews(false, false, R.drawable.download)
                DownloadStatus.DOWNLOADING -> updateSubviews(true, false, R.drawable.download_cancel)
                DownloadStatus.DOWNLOADED -> updateSubviews(false, false, R.drawable.download_completed)
                DownloadStatus.FAILED -> updateSubviews(false, true, R.drawable.download_error)
            }
        }

    private var progress: Int = 0

    private var onStartDownloadListener: OnClickListener? = null

    private var onCancelDownloadListener: OnClickListener? = null

    private var onRemoveDownloadListener: OnRemoveDownloadListener? = null

    private var fakeProgressJob: Job? = null
    private var fakeProgress_0_20: Int = 0

    init {
        // Self-assignment runs the setter so the initial icon and bar visibility are applied.
        state = state
        setOnClickListener { view ->
            when (state) {
                DownloadStatus.NOT_DOWNLOADED -> {
                    RingLogger.info("Start downloading", category = RingLogCategory.UI)

                    state = DownloadStatus.DOWNLOADING
                    setFakeProgress_0_20()
                    onStartDownloadListener?.onClick(view)
                }
                DownloadStatus.DOWNLOADING -> {
                    RingLogger.info("Cancel downloading", category = RingLogCategory.UI)

                    state = DownloadStatus.NOT_DOWNLOADED
                    resetProgress()
                    onCancelDownloadListener?.onClick(view)
                }
                DownloadStatus.DOWNLOADED -> {
                    RingLogger.info("Remove downloaded", category = RingLogCategory.UI)

                    // State stays DOWNLOADED until the listener reports success; a false
                    // completion leaves the button unchanged.
                    onRemoveDownloadListener?.onRemove(view) { success ->
                        if (success) {
                            resetProgress()
                            state = DownloadStatus.NOT_DOWNLOADED
                        }
                    }
                }
                DownloadStatus.FAILED -> {
                    RingLogger.info("Retry downloading", category = RingLogCategory.UI)

                    // Sets the fake floor to 20 without animating, so the bar shows at least 20
                    // from the next setProgress call.
                    fakeProgress_0_20 = 20
                    state = DownloadStatus.DOWNLOADING
                    onStartDownloadListener?.onClick(view)
                }
            }
        }
    }

    private fun resetProgress() {
        fakeProgressJob?.cancel()
        fakeProgress_0_20 = 0
        setProgress(0)
    }

    private fun setFakeProgress_0_20() {
        fakeProgress_0_20 = 0
        fakeProgressJob?.cancel()
        // Runs on Main in GlobalScope, so it ends only when cancelled by resetProgress, a restart
        // or onDetachedFromWindow, or after 20 ticks of 20 ms, about 400 ms.
        fakeProgressJob = GlobalScope.launch(Dispatchers.Main) {
            while (fakeProgress_0_20 < 20) {
                delay(20L)
                fakeProgress_0_20++
                setProgress(maxOf(fakeProgress_0_20, progress))
            }
        }
    }

    private fun setProgress(progress: Int) {
        this.progress = progress
        // Example: real progress 5 with fake 12 shows 12; real 50 with fake 20 shows 50.
        binding.downloadProgressBarBlue.progress = maxOf(progress, fakeProgress_0_20)
        binding.downloadProgressBarRed.progress = maxOf(progress, fakeProgress_0_20)
    }

    private fun updateSubviews(isDownloadProgressBarBlueVisible: Boolean,
                               isDownloadProgressBarRedVisible: Boolean,
                               @DrawableRes downloadImageResId: Int) {
        with(binding) {
            downloadProgressBarBlue.setVisible(isDownloadProgressBarBlueVisible)
            downloadProgressBarRed.setVisible(isDownloadProgressBarRedVisible)
            downloadImageView.setImageResource(downloadImageResId)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the fake animation so it no longer updates a detached view.
        fakeProgressJob?.cancel()
        fakeProgressJob = null
    }

    fun setOnCancelDownloadListener(listener: OnClickListener) {
        onCancelDownloadListener = listener
    }

    fun setOnRemoveDownloadListener(listener: OnRemoveDownloadListener) {
        onRemoveDownloadListener = listener
    }

    fun setOnStartDownloadListener(listener: OnClickListener) {
        onStartDownloadListener = listener
    }

    fun updateStatus(downloadedEpisode: DownloadedEpisode?) {
        // A null episode or status counts as NOT_DOWNLOADED.
        val status = downloadedEpisode?.status?.toDownloadStatus() ?: DownloadStatus.NOT_DOWNLOADED
        // The fake animation restarts only on a change into DOWNLOADING, so repeated updates with
        // the same status leave it running.
        if (state != status) {
            state = status
            if (state == DownloadStatus.DOWNLOADING) {
                setFakeProgress_0_20()
            }
        }

        // Missing progress is stored as 0.
        setProgress(downloadedEpisode?.progress ?: 0)

        // Timer is fake progress
        if (state == DownloadStatus.FAILED && progress < 20) {
            // The bar is lifted to 20 for a failure only when no fake animation is running; for
            // example, FAILED with progress 7 shows 20.
            if (fakeProgressJob?.isActive != true) {
                setProgress(20)
            }
        }
    }

    // Removal reports its outcome through completion, so the button resets only after a success.
    interface OnRemoveDownloadListener {
        fun onRemove(view: View, completion: (Boolean) -> Unit)
    }
}
