/*
 * Suspends for 100 ms without blocking the thread, then shows the soft keyboard for the given
 * message field.
 */
package com.prilavel.gui.fragments.chat.view

import android.widget.EditText
import com.vc.utils.SoftKeyboardUtils
import kotlinx.coroutines.delay

internal suspend fun showKeyboardAfterDelay(etMessage: EditText) {
    delay(100L)
    SoftKeyboardUtils.showSoftKeyboard(etMessage)
}
