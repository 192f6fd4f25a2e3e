/*
 * Seek bar whose progress drawable is replaced by a waveform of exactly 100 sample bytes; max
 * 10000 matches the drawable level range, so each progress step is one level step.
 */
package com.prilavel.gui.audio_player.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

class PlayerSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    init {
        splitTrack = false
        max = 10000
        thumbOffset = 0
    }

    fun setSamples(samples: ByteArray, progressColor: Int, bgColor: Int) {
        // The waveform is drawn from exactly 100 samples
        require(samples.size == 100)
        progressDrawable = WaveformDrawable(samples, progressColor, bgColor)
    }
}
