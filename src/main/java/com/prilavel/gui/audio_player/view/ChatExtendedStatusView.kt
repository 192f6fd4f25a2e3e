/*
 * A dismissible banner that shows a chat's status text with an optional time and forwards taps to
 * two callbacks. addInstance sets the callbacks, adds the view to a FrameLayout and always plays
 * the expand animation. setStatus fills the banner: empty text hides it and clears both text
 * views, otherwise it renders the text and shows or hides the time line. Callbacks are dropped on
 * detach.
 */
package com.prilavel.gui.audio_player.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.prilavel.gui.model.chat.listitems.TextContent
import com.prilavel.gui.views.views_utills.animateExpandFromCenter
import com.prilavel.media.databinding.ChatExtendedStatusViewBinding
import com.vc.gui.logic.ThemeChangeListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects

import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat

class ChatExtendedStatusView(context: Context) : ConstraintLayout(context), ThemeChangeListener {
    private val binding: ChatExtendedStatusViewBinding =
        ChatExtendedStatusViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Called when the info area is tapped; null after detach until set again.
     */
    var openProfileCallback: Function0<Unit>? = null
    /**
     * Called by the cancel button; null after detach until set again.
     */
    var closeStatusCallback: Function0<Unit>? = null

    init {
        initViews()
        setTheme()
    }

    private fun formatDate(time: Long): String =
        SimpleDateFormat("d MMMM HH:mm", Locale.getDefault()).format(Date(time))

    private fun clearCallbacks() {
        openProfileCallback = null
        closeStatusCallback = null
    }

    private fun initViews() {
        binding.buttonCancel.setOnClickListener { closeStatusCallback?.invoke() }
        binding.infoContainer.setOnClickListener { openProfileCallback?.invoke() }
    }

    override fun onDetachedFromWindow() {
        clearCallbacks()
        super.onDetachedFromWindow()
    }

    /**
     * A time of 0 is treated as "no time" and hides the time line instead of printing the epoch
     * date.
     */
    private fun updateSendTime(time: Long) {
        if (time == 0L) {
            binding.tvStatusTime.visibility = GONE
        } else {
            binding.tvStatusTime.visibility = VISIBLE
            binding.tvStatusTime.text = formatDate(time)
        }
    }

    /**
     * Only the inner statusChatView is hidden; this view stays in its parent, and a later
     * setStatus with text shows the banner again.
     */
    private fun hideStatus() {
        binding.statusChatView.visibility = GONE
        binding.tvStatusText.text = ""
        binding.tvStatusTime.text = ""
    }

    /**
     * An empty text returns before any formatting, so time is ignored in that case.
     */
    fun setStatus(text: String, time: Long) {
        if (text.isEmpty()) {
            hideStatus()
            return
        } else {
            binding.statusChatView.visibility = VISIBLE
        }
        // The text goes through TextContent and is shown as its spannableText rather than as a
        // plain string.
        binding.tvStatusText.text = TextContent(text).spannableText

        updateSendTime(time)
    }

    override fun setTheme() {
        binding.statusChatView.background?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC_IN)
        binding.tvStatusText.setTextColor(primaryTextColor)
        binding.tvStatusTime.setTextColor(secondaryTextColor)
        binding.buttonCancel.drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(secondaryTextColor, BlendModeCompat.SRC_IN)
    }

    companion object {
        /**
         * Unlike AudioPlayerView, the expand animation always runs here.
         */
        fun addInstance(
            layout: FrameLayout,
            openProfileCallback: Function0<Unit>,
            closeStatusCallback: Function0<Unit>
        ): ChatExtendedStatusView {
            val viewId = generateViewId()
            val chatExtendedStatusView = ChatExtendedStatusView(Objects.requireNonNull(layout.context)).also {
                it.id = viewId
                it.openProfileCallback = openProfileCallback
                it.closeStatusCallback = closeStatusCallback
            }
            layout.addView(chatExtendedStatusView)
            chatExtendedStatusView.animateExpandFromCenter(150L)
            return chatExtendedStatusView
        }
    }
}
