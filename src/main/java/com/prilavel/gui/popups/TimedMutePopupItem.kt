/*
 * Provides a single mute or unmute row for one chat, inflated into this FrameLayout when the view
 * is constructed. setupPopup reads the chat's mute state and labels and tints the row to match.
 * Its click either unmutes with a confirmation snackbar or posts an event asking for the
 * disable-notifications bottom sheet, then runs the caller's action. Detaching drops the binding;
 * reattaching restores it, reapplies the theme and repeats the last setup.
 */
package com.prilavel.gui.popups

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.prilavel.gui.toolbars.CommonToolbarMethods
import com.prilavel.media.R
import com.prilavel.videochat.databinding.PopupTimedMuteBinding
import com.vc.events.EventShowDisableNotificationsBottomSheet
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.SnackBar
import com.vc.jnilib.chat.ChatManagerHelper
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import org.greenrobot.eventbus.EventBus

class TimedMutePopupItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?  = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    ThemeChangeListener {
    /**
     * Assigned only by setupPopup, together with lastAction, so onAttachedToWindow reads it only
     * when lastAction is non-null.
     */
    private lateinit var chatId: String
    private var binding: PopupTimedMuteBinding? = null
        private set
    /**
     * Created once with attachToParent true, so the row's views are added to this layout at
     * construction; binding only switches between this instance and null.
     */
    private val inflatedBinding = PopupTimedMuteBinding.inflate(LayoutInflater.from(context), this, true)
    private var lastAction: Function0<Unit>? = null

    init {
        binding = inflatedBinding
        setTheme()
    }

    fun setupPopup(chatId: String, action: Function0<Unit>) {
        this.chatId = chatId
        this.lastAction = action
        // Read once per setup. The click handler keeps this value, so the row behaves according to
        // the state at setup time rather than at click time.
        val isMuteChatNotification = ChatManagerHelper.isMuteChatNotification(chatId)
        binding?.tvMute?.setOnClickListener {
            if (isMuteChatNotification) {
                ChatManagerHelper.unmuteChat(chatId)
                showUnmuteSnackBar()
            } else {
                // Muting is only requested here, through an event for the bottom sheet, rather
                // than applied directly.
                EventBus.getDefault().post(EventShowDisableNotificationsBottomSheet(chatId))
            }
            // The caller's action runs after either branch.
            action.invoke()
        }

        val isMuteEnabled = isMuteChatNotification
        val textStrId = if (isMuteEnabled) R.string.enable_chat_notifications else R.string.disable_chat_notifications

        binding?.tvMute?.setText(textStrId)
        val iconResId =
            if (isMuteEnabled) R.drawable.ic_menu_unmute else com.prilavel.videochat.R.drawable.ic_disable_notifications
        val icon = context.getDrawable(iconResId)
        icon?.let {
            icon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getIconColor(), BlendModeCompat.SRC_IN)
            binding?.tvMute?.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        }
    }

    private fun showUnmuteSnackBar() {
        SnackBar
            .Builder(CommonToolbarMethods.unwrap(context))
            .setDrawable(com.prilavel.videochat.R.drawable.ic_notifications_on)
            .setText(R.string.chat_notifications_are_enabled)
            .build()
            .show()
    }

    /**
     * Dropping the binding makes later setTheme or setupPopup calls no-ops instead of touching
     * detached views; the binding is restored and the row set up again when the view is reattached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The binding is already set in init, so the first attach skips this block; only an attach
        // that follows a detach gets here.
        if (binding == null) {
            binding = inflatedBinding
            setTheme()
            lastAction?.let { setupPopup(chatId, it) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding?.run {
            binding = null
        }
    }

    override fun setTheme() {
        binding?.run {
            root.setBackgroundColor(getBackgroundColor())
            tvMute.setTextColor(getPrimaryTextColor())
        }
    }
}
