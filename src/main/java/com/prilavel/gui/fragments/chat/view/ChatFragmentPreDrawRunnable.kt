/*
 * Runnable that, when run, first removes the chat fragment's bottom inset and then adds its record
 * view.
 */
package com.prilavel.gui.fragments.chat.view

import android.view.View

internal class ChatFragmentPreDrawRunnable(
    private val view: View,
    private val fragment: ChatFragment
) : Runnable {
    override fun run() {
        fragment.removeBottomInset()
        fragment.addRecordView()
    }
}
