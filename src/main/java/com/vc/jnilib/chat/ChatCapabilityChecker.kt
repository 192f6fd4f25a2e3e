/*
 * Caches which optional chat features the server reports. Before a server-capabilities event
 * arrives, feature queries go to the native chat manager; after it arrives, they are answered from
 * the cache. subscribeEvents registers the object on the default EventBus, and because the handler
 * is sticky, a capabilities event posted earlier is delivered at registration. The handler sets
 * every cached flag and then removes the sticky event. unsubscribeEvents unregisters the object
 * and clears the cache, so queries fall back to the native check until the next event.
 */
package com.vc.jnilib.chat

import android.util.Log
import com.vc.events.EventOnServerCapabilities
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object ChatCapabilityChecker {
    private const val TAG = "ChatCapabilityChecker"

    /**
     * Each flag is null until a capabilities event is handled. After that it is true or false,
     * depending on whether the server list held the key, and it is null again after reset.
     */
    private var markAsUnreadCapability: Boolean? = null
    private var favouriteChatCapability: Boolean? = null
    private var draftCapability: Boolean? = null
    private var muteCapability: Boolean? = null
    private var whoViewedMessageCapability: Boolean? = null
    private var pinCapability: Boolean? = null
    private var timedMute: Boolean? = null
    private var globalPinnedMessageCapability: Boolean? = null
    private var inviteLinksCapability: Boolean? = null

    /**
     * All nine getters work the same way. A cached value wins; otherwise the native manager is
     * asked on each call and its answer is not stored, so every call made before the event reaches
     * JniChatManager.
     */
    fun isDraftCapabilityEnabled(): Boolean {
        return if (draftCapability != null) {
            draftCapability!!
        } else {
            JniChatManager.GetInstance().CheckCapability(Capability.DRAFT.key)
        }
    }

    fun isGlobalPinnedMessagesEnabled(): Boolean {
        return if (globalPinnedMessageCapability != null) {
            globalPinnedMessageCapability!!
        } else {
            JniChatManager.GetInstance().CheckCapability(Capability.GLOBAL_PINNED_MESSAGES.key)
        }
    }

    fun isInviteLinksCapabilityEnabled(): Boolean {
        return if (inviteLinksCapability != null) {
            inviteLinksCapability!!
        } else {
            JniChatManager.GetInstance().CheckCapability(Capability.INVITE_LINKS.key)
        }
    }

    fun isMarkAsUnreadCapabilityEnabled(): Boolean {
        return if (markAsUnreadCapability != null) {
            markAsUnreadCapability!!
        } else {
            JniChatManager.GetInstance().CheckCapability(Capability.MARK_AS_UNREAD.key)
        }
    }

    fun isFavouriteChatCapabilityEnabled(): Boolean {
        return if (favouriteChatCapability != null) {
            favouriteChatCapability!!
        } else {
            JniChatManager.GetInstance().CheckCapability(Capability.WITH_FAVORITES_CHAT_SUPPORT.key)
        }
    }

    fun isMuteCapabilityEnabled(): Boolean {
        return if (muteCapability != null) {
            muteCapability!!
        } else {
            JniChatManager.GetInstance().CheckCapability(Capability.MUTE.key)
        }
    }

    fun isWhoViewedMessageCapabilityEnabled(): Boolean {
        return if (whoViewedMessageCapability != null) {
            whoViewedMessageCapability!!
        } else {
            JniChatManager.GetInstance().CheckCapability(Capability.WHO_VIEWED_MESSAGE.key)
        }
    }

    fun isPinCapabilityEnabled(): Boolean {
        return if (pinCapability != null) {
            pinCapability!!
        } else {
            JniChatManager.GetInstance().CheckCapability(Capability.PIN.key)
        }
    }

    fun isTimedMuteCapabilityEnabled(): Boolean {
        return if (timedMute != null) {
            timedMute!!
        } else {
            JniChatManager.GetInstance().CheckCapability(Capability.TIMED_MUTE.key)
        }
    }

    /**
     * The isRegistered guard matters because EventBus throws when an already-registered subscriber
     * registers again, so calling this twice is harmless.
     */
    fun subscribeEvents() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * reset runs even when the object was not registered, so after this call every getter queries
     * the native manager again.
     */
    fun unsubscribeEvents() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        reset()
    }

    private fun reset() {
        markAsUnreadCapability = null
        favouriteChatCapability = null
        draftCapability = null
        muteCapability = null
        whoViewedMessageCapability = null
        pinCapability = null
        timedMute = null
        globalPinnedMessageCapability = null
        inviteLinksCapability = null
    }

    /**
     * Sets every flag, not only the reported ones, so a key absent from the array becomes false
     * instead of staying null. For example, ["draft", "pin"] sets draft and pin to true and the
     * other seven to false. Matching is exact string equality on key.
     */
    private fun updateCapabilities(capabilities: Array<String>) {
        Capability.entries.forEach {
            when (it) {
                Capability.MARK_AS_UNREAD -> markAsUnreadCapability = capabilities.contains(it.key)
                Capability.WITH_FAVORITES_CHAT_SUPPORT -> favouriteChatCapability =
                    capabilities.contains(it.key)

                Capability.DRAFT -> draftCapability = capabilities.contains(it.key)
                Capability.MUTE -> muteCapability = capabilities.contains(it.key)
                Capability.WHO_VIEWED_MESSAGE -> whoViewedMessageCapability = capabilities.contains(it.key)
                Capability.PIN -> pinCapability = capabilities.contains(it.key)
                Capability.TIMED_MUTE -> timedMute = capabilities.contains(it.key)
                Capability.GLOBAL_PINNED_MESSAGES -> globalPinnedMessageCapability =
                    capabilities.contains(it.key)

                Capability.INVITE_LINKS -> inviteLinksCapability = capabilities.contains(it.key)
            }
        }
    }

    /**
     * Runs on the main thread. Removing the sticky event after caching stops a later registration
     * from receiving this same event again. A newer event still overwrites the whole cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventOnServerCapabilities(event: EventOnServerCapabilities) {
        Log.d(TAG, "caps = ${event.capabilities.contentToString()}")

        updateCapabilities(event.capabilities)

        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Keys are the exact strings compared against the server list. A new entry needs its own
     * field, getter, reset line and branch in updateCapabilities.
     */
    private enum class Capability(val key: String) {
        MARK_AS_UNREAD("mark_as_unread"),
        WITH_FAVORITES_CHAT_SUPPORT("with_favorites_chat_support"),
        DRAFT("draft"),
        MUTE("basic_mute"),
        WHO_VIEWED_MESSAGE("fetch_list_who_viewed_message"),
        PIN("pin"),
        TIMED_MUTE("timed_mute"),
        GLOBAL_PINNED_MESSAGES("global_pinned_messages"),
        INVITE_LINKS("invite_links")
    }
}
