/*
 * Shows a short-lived banner whose icon and message are picked by a ChatBottomNotificationType. On
 * first use, show() looks up the image and text children by id, so they must already be in the
 * layout. While the banner is visible, show() drops the call. Otherwise it fades the view in,
 * schedules a fade-out and hide, and then fills in the icon and text for the given type.
 */
package com.vc.gui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.prilavel.media.R
import com.vc.gui.views.ChatBottomNotificationType.*
import com.vc.model.VCEngine

@SuppressLint("ViewConstructor")
class ChatBottomNotification @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Delay from the start of the fade-in to the start of the fade-out; with the 300 ms fades
         * the banner is gone about 3.3 s after show().
         */
        private const val BOTTOM_NOTIFICATION_SHOWING_TIME = 3 * 1000L
        private const val BOTTOM_NOTIFICATION_ANIMATION_DURATION = 300L
        const val BOTTOM_NOTIFICATION_TYPE = "BOTTOM_NOTIFICATION_TYPE"
    }

    /**
     * Lets initializeViews run its findViewById lookups only once, on the first show().
     */
    private var initialized = false
    private var ivBottomNotification: ImageView? = null
    private var tvBottomNotification: TextView? = null

    private fun initializeViews() {
        ivBottomNotification = findViewById(R.id.iv_bottom_notification)
        tvBottomNotification = findViewById(R.id.tv_bottom_notification)
        initialized = true

    }

    /**
     * Loads the drawable through the application context and tints it white; apply also runs on a
     * null result, so a missing drawable clears the icon instead of leaving the old one.
     */
    private fun setDrawable(@DrawableRes drawable: Int){
        ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), drawable)?.also {
            DrawableCompat.setTint(it, Color.WHITE)
        }.apply {
            ivBottomNotification?.setImageDrawable(this)
        }
    }

    private fun setText(@StringRes text: Int) {
        tvBottomNotification?.text = context.getString(text)
    }

    private fun setupUiAsChatWasMutedType() {
        setDrawable(R.drawable.ic_mute)
        setText(R.string.chat_notifications_are_disabled)
    }

    private fun setupUiAsChatWasUnMutedType() {
        setDrawable(R.drawable.ic_menu_unmute)
        setText(R.string.chat_notifications_are_enabled)
    }

    private fun setupUiAsForwardToFavChatType() {
        setDrawable(R.drawable.ic_favourites)
        setText(R.string.forwarded_to_fav_chat)
    }

    private fun setupUiAsMessageIsUnavailable() {
        setDrawable(R.drawable.ic_info)
        setText(R.string.current_message_is_unavailable)
    }

    private fun setupUiAsMessageWasDeletedType() {
        setDrawable(R.drawable.ic_delete_outline)
        setText(R.string.current_message_was_deleted)
    }

    private fun startHideNotificationTask() {
        visibility = View.VISIBLE
        alpha = 0f
        animate().alpha(1f).setDuration(BOTTOM_NOTIFICATION_ANIMATION_DURATION).start()
        // Runs 3000 ms after posting; the view stays VISIBLE until the fade-out ends, which keeps
        // show() blocked for the whole cycle.
        handler.postDelayed({
            // fade out, then hide
            animate()
                .alpha(0f)
                .setDuration(BOTTOM_NOTIFICATION_ANIMATION_DURATION)
                .withEndAction { visibility = View.GONE }
                .start()
        }, BOTTOM_NOTIFICATION_SHOWING_TIME)
    }

    fun show(type: ChatBottomNotificationType) {
        if (!initialized) initializeViews()
        // A second show() while a banner is on screen, even during its fade-out, is dropped rather
        // than queued and does not replace the text.
        if (visibility == View.VISIBLE) return

        startHideNotificationTask()

        when (type) {
            FORWARD_TO_FAV_CHAT -> setupUiAsForwardToFavChatType()
            MESSAGE_WAS_DELETED -> setupUiAsMessageWasDeletedType()
            CHAT_WAS_MUTED -> setupUiAsChatWasMutedType()
            CHAT_WAS_UNMUTED -> setupUiAsChatWasUnMutedType()
            MESSAGE_IS_UNAVAILABLE -> setupUiAsMessageIsUnavailable()
        }
    }

}
