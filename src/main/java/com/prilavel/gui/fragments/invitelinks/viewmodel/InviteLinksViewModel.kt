/*
 * Holds one chat's invite links. On construction it subscribes to EventBus and asks JniChatManager
 * to fetch that chat's links. Matching EventInviteLinksChanged events are then re-emitted through
 * a replaying shared flow for the UI. Create and delete requests go to JniChatManager with the
 * same chatId. Copy, share and send act only locally. The subscription lasts until onCleared.
 */
package com.prilavel.gui.fragments.invitelinks.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.vc.data.MediaForShareHolder
import com.vc.events.chat.EventInviteLinksChanged
import com.vc.gui.logic.ShareHelper
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniInviteLink
import com.vc.model.VCEngine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InviteLinksViewModel(private val chatId: String) : ViewModel() {

    init {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        JniChatManager.GetInstance().FetchInviteLinks(chatId)
    }

    /**
     * replay = 1 keeps the latest array, so a collector that subscribes later, such as after a
     * configuration change, gets it at once.
     */
    private val _links = MutableSharedFlow<Array<JniInviteLink>>(replay = 1)
    val links: SharedFlow<Array<JniInviteLink>> = _links.asSharedFlow()

    /**
     * The callback runs only after the holder has the text, and it runs even when link is null.
     */
    fun sendLink(link: String?, callback: () -> Unit) {
        MediaForShareHolder.getInstance().setPlainText(link)
        callback.invoke()
    }

    fun shareLink(context: Context, link: String?) {
        link?.let { ShareHelper.shareText(context, it) }
    }

    fun copyLink(link: String?) {
        link?.let {
            // Uses the application context, so no Activity is held.
            val clipboardManager = VCEngine.appInfo().appCtx
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("", it)
            clipboardManager.setPrimaryClip(clipData)
        }
    }

    fun deleteLink(link: String?) {
        link?.let {
            JniChatManager.GetInstance().RemoveInviteLink(chatId, it)
        }
    }

    /**
     * The description is passed as given, including when it is empty.
     */
    fun createNewLink(description: String) {
        JniChatManager.GetInstance().AddInviteLink(chatId, description)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    @Subscribe
    fun onEventMainThread(e: EventInviteLinksChanged) {
        // Events for other chats are ignored.
        if (chatId == e.chatId) {
            // emit suspends, so it is launched in viewModelScope, which is cancelled when the
            // model is cleared.
            viewModelScope.launch {
                _links.emit(e.links)
            }
        }
        // Runs for every event, matching or not, so this sticky event is not redelivered to
        // subscribers that register later.
        EventBus.getDefault().removeStickyEvent(e)
    }

    companion object {
        fun provideFactory(
            chatId: String
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom also accepts a supertype such as ViewModel, so those requests
                // get an InviteLinksViewModel too.
                if (modelClass.isAssignableFrom(InviteLinksViewModel::class.java)) {
                    return InviteLinksViewModel(chatId = chatId) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
