/*
 * Turns native chat-link callbacks from EventBus into UI results for registered observers. The
 * handlers are sticky, so events posted before this singleton first registers are still delivered,
 * and each handler removes its event afterwards. Resolving a link stores the chat id. A later join
 * or ensure-chat event turns that id into a NavigateToChat, and delivering it clears the id.
 */
package com.prilavel.gui.fragments.invitelinks.listener

import com.prilavel.media.R
import com.vc.events.chat.EventOnEnsureChat
import com.vc.events.chat.EventOnJoinChatViaLinkCallback
import com.vc.events.chat.EventOnResolveChatLinkCallback
import com.vc.jnilib.chat.JniChatTypes
import com.vc.model.VCEngine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object InviteLinkManager {

    private val observers = arrayListOf<InviteLinkObserver>()

    /**
     * Chat id from the last resolved link; empty when none is pending.
     */
    private var currentChatId: String = ""

    /**
     * Runs on first access to the object, such as attachObserver; the check avoids a second
     * registration.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun attachObserver(observer: InviteLinkObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun detachObserver(observer: InviteLinkObserver) {
        observers.remove(observer)
    }

    /**
     * Null results are dropped. The id is cleared after the first observer gets a NavigateToChat,
     * and the others still receive the same result object. With no observers the id stays set.
     */
    fun notifyObservers(result: OnResolveChatLinkResult?) {
        observers.forEach { observer ->
            result?.let { res ->
                observer.onOnResolveChatLinkCallback(res)
                if (res is NavigateToChat) {
                    currentChatId = ""
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnResolveChatLinkCallback) {
        val app = VCEngine.appInfo().appCtx

        // Stored first so the already-a-participant branch below can use it.
        currentChatId = event.preview.ChatId

        // There is no else because every result is covered, so result is never null here; undef
        // and failed share one message.
        val result = when (event.res) {
            JniChatTypes.ResolveChatLinkRequestResult.undef -> {
                ShowSnackBar(app.getString(R.string.undef_link))
            }

            JniChatTypes.ResolveChatLinkRequestResult.success -> {
                ShowBottomSheet(preview = event.preview, domain = event.domain, link = event.link)
            }

            JniChatTypes.ResolveChatLinkRequestResult.failed -> {
                ShowSnackBar(app.getString(R.string.undef_link))
            }

            JniChatTypes.ResolveChatLinkRequestResult.expired -> {
                ShowSnackBar(app.getString(R.string.link_expired))
            }

            JniChatTypes.ResolveChatLinkRequestResult.not_supported_by_server -> {
                ShowSnackBar(app.getString(R.string.links_not_supported_by_server))
            }

            JniChatTypes.ResolveChatLinkRequestResult.user_already_in_part_list -> {
                NavigateToChat(currentChatId)
            }
        }

        notifyObservers(result)

        // Keeps EventBus from handing this event to a later sticky subscriber.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnJoinChatViaLinkCallback) {
        val app = VCEngine.appInfo().appCtx

        // Other results, such as success, map to null and notify nobody; currentChatId stays set
        // for the ensure-chat handler.
        val result = when (event.res) {
            JniChatTypes.JoinChatViaLinkRequestResult.undef -> {
                ShowSnackBar(app.getString(R.string.undef_link))
            }

            JniChatTypes.JoinChatViaLinkRequestResult.failed -> {
                ShowSnackBar(app.getString(R.string.undef_link))
            }

            JniChatTypes.JoinChatViaLinkRequestResult.expired -> {
                ShowSnackBar(app.getString(R.string.link_expired))
            }

            JniChatTypes.JoinChatViaLinkRequestResult.not_supported_by_server -> {
                ShowSnackBar(app.getString(R.string.links_not_supported_by_server))
            }

            JniChatTypes.JoinChatViaLinkRequestResult.user_already_in_part_list -> {
                NavigateToChat(currentChatId)
            }

            else -> null
        }

        notifyObservers(result)

        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnEnsureChat) {
        // Only the chat from the last resolved link navigates; events for other chats are just
        // removed.
        if (event.ChatCtx.chatId == currentChatId) {
            val result = NavigateToChat(currentChatId)
            notifyObservers(result)
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

}
