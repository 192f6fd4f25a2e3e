/*
 * Shows a 56dp centred download button that swaps between a start icon and a circular progress
 * indicator with a cancel control. Each tap flips a two-value state, calls the matching
 * caller-supplied callback, and posts the visibility change to the view's message queue. Callers
 * register the start and cancel callbacks through the setters and push progress from coroutines
 * with setProgressBarProcess, which switches to the main dispatcher before touching the bar.
 */
package com.vc.gui.logic.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.prilavel.media.databinding.ImageDownloadViewBinding
import com.vc.utils.convertvalues.MeasurementsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private enum class DownloadState {
        READY,
        DOWNLOADING
    }

    private var onCancelDownload: (() -> Unit)? = null
    private var onStartDownload: (() -> Unit)? = null
    /**
     * The view starts as DOWNLOADING, so the first tap cancels, even if no download was ever
     * started through this view.
     */
    private var state: DownloadState = DownloadState.DOWNLOADING
    private val binding: ImageDownloadViewBinding
    private companion object {
        private const val LAYOUT_SiZE = 56
    }

    init {
        binding = ImageDownloadViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        val params = LayoutParams(
            MeasurementsHelper.dpToPx(LAYOUT_SiZE),
            MeasurementsHelper.dpToPx(LAYOUT_SiZE)
        )

        params.gravity = Gravity.CENTER
        // Replaces any layout params from inflation or XML with a fixed 56dp square centred in a
        // FrameLayout parent.
        layoutParams = params

        // Toggles between cancelling a running download and starting a new one
        binding.root.setOnClickListener {
            // The state flips even when no callback is registered, so the visuals stay in step
            // with taps.
            when (state) {
                DownloadState.DOWNLOADING -> {
                    state = DownloadState.READY
                    onCancelDownload?.invoke()
                    showReadyToDownloadState()
                }

                DownloadState.READY -> {
                    state = DownloadState.DOWNLOADING
                    onStartDownload?.invoke()
                    showDownloadingState()
                }
            }
        }
    }

    /**
     * The visibility change is queued with post rather than applied immediately. The returned
     * Boolean only tells whether it was queued.
     */
    private fun showDownloadingState(): Boolean {
        val binding = this.binding
        return post {
            binding.startDownload.isVisible = false
            binding.downloadCircularProgress.isVisible = true
            binding.downloadCancel.isVisible = true
        }
    }

    private fun showReadyToDownloadState(): Boolean {
        val binding = this.binding
        return post {
            binding.startDownload.isVisible = true
            binding.downloadCircularProgress.isVisible = false
            binding.downloadCancel.isVisible = false
        }
    }

    fun setCancelDownloadCallback(cancelDownload: () -> Unit) {
        onCancelDownload = cancelDownload
    }

    fun setDownloadCallback(startDownload: () -> Unit) {
        onStartDownload = startDownload
    }

    /**
     * The value is clamped to 10..100, so 0 shows as 10 and 150 as 100, and the bar never appears
     * empty while downloading.
     */
    suspend fun setProgressBarProcess(progress: Int) {
        withContext(Dispatchers.Main) {
            binding.downloadCircularProgress.progress = progress.coerceIn(10, 100)
        }
    }
}
