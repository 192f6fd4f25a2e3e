/*
 * Audio player seek bar whose track is a waveform: setSamples swaps in a WaveformDrawable, which
 * fills the played part according to the level set by the 0..100 progress.
 */
package com.vc.gui.views.audio_player

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

import com.vc.gui.logic.ThemeChangeListener

class PlayerSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    // default style attribute
    defStyle: Int = 2130970133
) : AppCompatSeekBar(context, attrs, defStyle), ThemeChangeListener {

    init {
        splitTrack = false
        max = 100
        thumbOffset = 0
    }

    fun setSamples(samples: ByteArray) {
        progressDrawable = WaveformDrawable(samples, primaryColor, secondaryDarkColor)
    }
}
