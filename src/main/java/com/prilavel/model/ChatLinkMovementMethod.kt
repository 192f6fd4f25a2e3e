/*
 * Turns touches on a TextView with URL spans into link taps and long presses, which it reports to
 * a LinkClickListener. A press starts a timer on the main-thread handler. If the timer reaches
 * LONG_CLICK_DELAY, or a move comes after that delay, the link counts as long-pressed; a release
 * within the delay counts as a tap. lastClickTime and isLongPressDetected carry this state between
 * events, and resetState clears it after each gesture. onClick sends taps on chat links, protocol
 * URLs and other links to different handlers.
 */
package com.prilavel.model

import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

import com.prilavel.gui.fragments.chat.view.ChatFragment
import com.prilavel.utils.LinkValidator
import com.vc.jnilib.callbacks.VisicallHandler
import com.vc.jnilib.chat.JniChatManager
import com.vc.utils.txt.LinkHelper

import java.util.Locale

class ChatLinkMovementMethod(val linkClickListener: LinkClickListener) :
    LinkMovementMethod() {
    private var lastClickTime: Long = 0
    private var isLongPressDetected = false

    private val handler = Handler(Looper.getMainLooper())

    companion object {
        private const val LONG_CLICK_DELAY = 200L
        private const val CALL_LONG_CLICK_DELAY = 300L
    }
    private val chatLinkRegex = "^(?:https?://|trueconf:)([^/]+)/h/([^&/?#]+)".toRegex()

    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        return if (widget != null && buffer != null && event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> onActionDown(widget, buffer, event)
                MotionEvent.ACTION_UP -> onActionUp(widget, buffer, event)
                MotionEvent.ACTION_MOVE -> onActionMove(widget, buffer, event)
                MotionEvent.ACTION_CANCEL -> onActionCancel()
                else -> super.onTouchEvent(widget, buffer, event)
            }
        } else  {
            super.onTouchEvent(widget, buffer, event)
        }

    }

    private fun onActionDown(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent,
    ): Boolean {
        // Stamps the press time that up and move events compare against LONG_CLICK_DELAY.
        lastClickTime = System.currentTimeMillis()
        isLongPressDetected = false

        val clickedUrlSpan = getUrlSpan(widget, buffer, event)
        // The link and position are captured now, so the delayed runnable reports the link under
        // the first touch point, in screen coordinates.
        val url = clickedUrlSpan?.url ?: ""
        val downPoint = event.rawX.toInt() to event.rawY.toInt()

        // After 200 ms a held press on a link becomes a long click; on plain text the listener
        // only gets hasNotLinks(true).
        handler.postDelayed({
            if (url.isEmpty()) {
                linkClickListener.hasNotLinks(true)
            } else {
                isLongPressDetected = true
                onLongClick(
                    downPoint,
                    url
                )
            }
        }, LONG_CLICK_DELAY)
        // Consuming the down event makes the following move and up events arrive here.
        return true
    }

    private fun onActionUp(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent,
    ): Boolean {
        // A release after a long press is not treated as a tap, and the event is left unconsumed.
        if (isLongPressDetected) {
            resetState()
            return false
        }

        // Cancels the long-press runnable if it has not run yet.
        handler.removeCallbacksAndMessages(null)
        val clickDuration = System.currentTimeMillis() - lastClickTime

        // A release at or after 200 ms that was not a long press, for example one held on plain
        // text, produces no callback.
        if (clickDuration < LONG_CLICK_DELAY) {
            val clickedUrlSpan = getUrlSpan(widget, buffer, event)

            if (clickedUrlSpan == null) {
                linkClickListener.hasNotLinks(false)
            } else {
                val url = clickedUrlSpan.url
                val linkName = buffer.subSequence(
                    buffer.getSpanStart(clickedUrlSpan),
                    buffer.getSpanEnd(clickedUrlSpan)
                ).toString()
                val isCustomLink = isEmbeddedLink(linkName, url)

                onClick(clickedUrlSpan.url, isCustomLink)
            }
        }
        resetState()
        return true
    }

    private fun onActionMove(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): Boolean {
        if (isLongPressDetected) return false

        val currentTime = System.currentTimeMillis()
        val clickDuration = currentTime - lastClickTime

        // A move counts only once the press is longer than LONG_CLICK_DELAY. It then reports the
        // current finger position, not the first one.
        if (clickDuration > LONG_CLICK_DELAY) {
            isLongPressDetected = true
            val clickedUrlSpan = getUrlSpan(widget, buffer, event)
            if (clickedUrlSpan == null) {
                linkClickListener.hasNotLinks(true)
            } else {
                onLongClick(
                    event.rawX.toInt() to event.rawY.toInt(),
                    clickedUrlSpan.url
                )
            }
        }
        return true
    }

    private fun onActionCancel(): Boolean {
        resetState()
        return true
    }

    private fun getUrlSpan(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): URLSpan? {
        val offset = widget.getOffsetForPosition(event.x, event.y)
        // getOffsetForPosition takes view-relative x and y. Only the first span at that character
        // is used, and a span with a null or empty url counts as no link.
        val clickedUrlSpans = buffer.getSpans(offset, offset, URLSpan::class.java)

        return if (clickedUrlSpans.isNotEmpty() && !clickedUrlSpans[0]?.url.isNullOrEmpty()) {
            clickedUrlSpans[0]
        } else {
            null
        }
    }

    private fun isEmbeddedLink(urlName: String?, urlLink: String?): Boolean {
        val regex = "^(?:https?://)?(?:www\\.)?([^/?]+)".toRegex()

        val nameMatch = regex.find(urlName ?: "")
        val linkMatch = regex.find(urlLink ?: "")

        return if (nameMatch != null && linkMatch != null) {
            val nameDomain = nameMatch.groupValues[1].lowercase(Locale.ROOT)
            val linkDomain = linkMatch.groupValues[1].lowercase(Locale.ROOT)
            nameDomain != linkDomain
        } else {
            true
        }
    }

    private fun onClick(url: String, isEmbeddedLink: Boolean) {
        // True if the URL starts with any entry of ChatFragment.COMMANDS_ARRAY.
        val isCommand = ChatFragment.COMMANDS_ARRAY.map {
            if (url.startsWith(it)) {
                return@map true
            }
            false
        }.contains(true)

        val match = chatLinkRegex.find(url)
        if (match != null) {
            val (cloudServer, uriHash) = match.destructured
            JniChatManager.GetInstance().ResolveChatLink(cloudServer, uriHash)
        } else if (!isCommand && LinkHelper.hasProtocol(url)) {
            VisicallHandler.ConnectURI(url, false, false)
        } else {
            linkClickListener.onLinkClicked(url, isEmbeddedLink)
        }
    }

    private fun onLongClick(point: Pair<Int, Int>, url: String?) {
        // A null URL becomes an empty string, and the URL then goes through
        // LinkValidator.clearLink before it reaches the listener.
        linkClickListener.onLinkLongClicked(point, LinkValidator().clearLink(url.orEmpty()))
    }

    private fun resetState() {
        lastClickTime = 0
        isLongPressDetected = false
        // Removing all callbacks drops any long-press runnable still queued from the last press.
        handler.removeCallbacksAndMessages(null)
    }

    interface LinkClickListener {
        fun onLinkClicked(url: String, isEmbeddedLink: Boolean)
        fun hasNotLinks(clearSelection: Boolean)
        fun onLinkLongClicked(point: Pair<Int, Int>, url: String)
    }
}
