/*
 * Callback contract for reacting when a message is sent.
 */
package com.vc.gui.logic

interface SendMessageListener {
    fun onMessageSend()
}
