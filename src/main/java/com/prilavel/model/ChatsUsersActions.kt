/*
 * Keeps, per chat, the set of peer ids reported as typing and turns it into text for the listener.
 * It listens on the default EventBus only when the new chat API is on, and unregister must be
 * called to stop delivery. Activity events add peers, removal events drop one id, and each event
 * restarts a per-chat timer. When that timer fires after the display interval, the whole chat's
 * set is dropped. After every change notifyListener sends either the text or a removal.
 */
package com.prilavel.model

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.vc.events.chat.EventOnActivityRemoved
import com.vc.events.chat.EventOnChatUserActivity
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.ChatUserActivity
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import com.vc.utils.ChatUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode

class ChatsUsersActions(private val actionsListener: ChatsUsersActionsListener) {
    private var actionsInChats: HashMap<String, MutableSet<String>> = HashMap()
    private var remoteActionJobs: HashMap<String, Job> = HashMap()

    init {
        if (!EventBus.getDefault().isRegistered(this)
            && ChatManagerHelper.isNewChatApi()) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * A finished job reports not cancelled, so it is cancelled harmlessly and removed; an already
     * cancelled job stays in the map.
     */
    private fun cancelShowTypingJob(chatId: String) {
        remoteActionJobs[chatId]?.let { job ->
            if (!job.isCancelled) {
                job.cancel(null)
                remoteActionJobs.remove(chatId)
            }
        }
    }

    private fun startRemoteJobIfNeed(chatId: String) {
        remoteActionJobs.remove(chatId)
        remoteActionJobs[chatId] = CoroutineScope(Dispatchers.Main).launch {
            // The display interval is in seconds and is converted to milliseconds. On expiry every
            // peer of the chat is dropped, not only those from the last event.
            delay(
                JniChatManager.GetInstance()
                    .GetActivityDisplayInterval(JniChatTypes.ActivityType.typing).toLong() * 1000
            )
            removeAction(chatId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnChatUserActivity) {
        val currentChatId = event.chatId
        cancelShowTypingJob(event.chatId)
        if (actionsInChats.containsKey(currentChatId)) {
            val activityPeerIds = actionsInChats[currentChatId]
            event.arc.forEach { activity ->
                activityPeerIds?.add(activity.peerId)
            }
        } else {
            actionsInChats[currentChatId] = genPeersWithActionSet(event.arc)
        }
        startRemoteJobIfNeed(currentChatId)
        notifyListener(currentChatId)
    }

    private fun genPeersWithActionSet(actions: Array<ChatUserActivity>): MutableSet<String> {
        // Empty peer ids are left out: for peers ["a", ""] the result is {"a"}.
        val result: HashSet<String> = setOf<String>("").toHashSet()
        for (activity in actions) {
            result.add(activity.peerId)
        }

        result.removeIf { it == "" }
        return result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnActivityRemoved) {
        val currentChatId = event.chatId
        cancelShowTypingJob(currentChatId)
        val currentActivities = actionsInChats[currentChatId]
        if (!currentActivities.isNullOrEmpty()) {
            currentActivities.remove(event.callId)
            // With no peers left, no timer is restarted and the empty set stays in the map, so the
            // listener gets onActionRemoved.
            if (currentActivities.isNotEmpty()) startRemoteJobIfNeed(currentChatId)
        }
        notifyListener(currentChatId)
    }

    private fun notifyListener(chatId: String) {
        val activityPeerIds = actionsInChats[chatId]
        // Empty ids can still enter through the merge in the activity event, so they are stripped
        // before the emptiness check.
        activityPeerIds?.removeIf { it == "" }
        if (activityPeerIds.isNullOrEmpty()) {
            actionsListener.onActionRemoved(chatId)
        } else {
            val isP2p = ChatManagerHelper.isP2PChat(chatId)
            val actionText = ChatUtils.makeActionString(isP2p, activityPeerIds, JniChatTypes.ActivityType.typing)
            actionsListener.onActionUpdated(chatId, actionText)
        }
    }

    private fun removeAction(chatId: String) {
        actionsInChats.remove(chatId)
        notifyListener(chatId)
    }
}
