package com.vc.gui.views.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference

/**
 * Preference for a value picked on a seek bar; PrefDialogHelper opens the seek bar dialog for it
 * and writes the chosen value to its summary.
 */
class SeekBarPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs)
