/*
 * Tracks incoming typing or audio-recording activity from other participants of one chat.
 * setActionActivity takes a batch of user activities and records their peer ids. It picks a
 * drawable from the first entry's activity type, then calls configureSubtitle. configureSubtitle
 * either reports the action to the listener with a generated action string and arms the removal
 * timer, or reports the action as ended when nobody is left. Participants leave one at a time
 * through removeParticipantWhoIsInvolved, or all at once when the timer fires.
 */
package com.prilavel.gui.model.chat.chat_typing

import android.graphics.drawable.Drawable
import com.prilavel.gui.views.ActionDrawable
import com.prilavel.gui.views.TypingDrawable
import com.prilavel.gui.views.VoiceRecordingDrawable
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.ChatUserActivity
import com.vc.jnilib.chat.JniChatTypes
import com.vc.utils.ChatUtils
import org.greenrobot.eventbus.EventBus

/**
 * Starting: new action activity from user
 * Stopping: after get new action activity OR user remove action activity (EventOnActivityRemoved event)
 */
class ReceivingChatActionsIndicator(
    val chatId: String,
    val onActionChangeListener: OnActionChangeListener,
): ChatActionsIndicator(), ThemeChangeListener {
    /**
     * Seeded with an empty id. configureSubtitle strips empty ids before checking whether anyone
     * is involved.
     */
    val participantsWhoAreInvolved = mutableSetOf("")
    var actionDrawable: ActionDrawable? = null
    private var currentActivityType: JniChatTypes.ActivityType? = null

    override fun cancelAll() {
        EventBus.getDefault().unregister(this)

        super.cancelAll()
    }

    /**
     * Clears the set before reconfiguring, so the listener gets onActionEnded. The activity type
     * is cleared only after that.
     */
    override fun removeActionActivity() {
        participantsWhoAreInvolved.clear()
        configureSubtitle()

        currentActivityType = null
    }

    fun configureSubtitle() {
        participantsWhoAreInvolved.removeIf { chatId -> chatId.isEmpty() }

        when {
            // With nobody left, any pending removal timer is cancelled and the end of the action
            // is reported for this chat.
            participantsWhoAreInvolved.isEmpty() -> {
                job?.cancel()
                onActionChangeListener.onActionEnded(chatId)
            }
            else -> {
                // The drawable is null for activity types other than typing and recording audio.
                // In that case the listener is not notified, but the removal timer is still armed.
                actionDrawable?.let {
                    it.setColor(primaryColor)
                    it.setIsChat(true)
                    it.start()

                    onActionChangeListener.onActionStarted(
                        chatId,
                        it,
                        ChatUtils.makeActionString(ChatManagerHelper.isP2PChat(chatId), participantsWhoAreInvolved, currentActivityType)
                    )
                }

                // Each reconfiguration restarts the timer. It is given the interval for
                // curActivity, which is 0 ms if no typing or recording entry has been seen.
                delayRemoveActivity(displayInterval)
            }
        }
    }

    fun cancelShowActionJob() {
        // Stops a pending removal so that a new event can restart the timer.
        job?.let { if (!it.isCancelled) it.cancel() }
    }

    fun removeParticipantWhoIsInvolved(peerId: String) {
        cancelShowActionJob()

        participantsWhoAreInvolved.remove(peerId)
        configureSubtitle()
    }

    /**
     * Call only from main thread
     *
     * @param peersIds can't be null
     */
    fun setActionActivity(peersIds: Array<out ChatUserActivity>) {
        cancelShowActionJob()

        // The first entry alone decides the activity type and the drawable for the whole batch. An
        // empty array leaves the previous type and drawable in place.
        if (peersIds.isNotEmpty()) {
            val actionType = peersIds.first().activity

            currentActivityType = actionType

            // A fresh drawable is created on every non-empty batch, replacing the one shown
            // before.
            actionDrawable = when (actionType) {
                JniChatTypes.ActivityType.typing -> {
                    curActivity = ChatActionsType.TYPING
                    TypingDrawable()
                }
                JniChatTypes.ActivityType.recording_audio -> {
                    curActivity = ChatActionsType.RECORDING_AUDIO
                    VoiceRecordingDrawable()
                }
                else -> null
            }
        }

        // Ids are added to the existing set, so earlier participants stay and repeated ids
        // collapse into one.
        peersIds.forEach {
            participantsWhoAreInvolved.add(it.peerId)
        }

        configureSubtitle()
    }

    interface OnActionChangeListener {
        fun onActionStarted(chatId: String, drawable: Drawable, actionString: String)

        fun onActionEnded(chatId: String)
    }
}
