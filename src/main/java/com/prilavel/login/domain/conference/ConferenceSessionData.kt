/*
 * Keeps the current conference session's id, name and domain in a singleton that registers itself
 * on the default EventBus when first used; a successful conference-created event or any
 * conference-deleted event clears all three on the main thread.
 */
package com.prilavel.login.domain.conference

import com.vc.data.enums.JniConferenceCreatedResult
import com.vc.events.EventConferenceCreated
import com.vc.events.EventConferenceDeleted
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object ConferenceSessionData {
    var id: String? = null
    var name: String? = null
    var domain: String? = null

    init {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(ev: EventConferenceCreated) {
        // A failed creation result leaves the stored values untouched.
        if (ev.Result != JniConferenceCreatedResult.Values.CONFERENCE_CREATED_OK)
            return
        reset()
    }

    fun reset() {
        this.id = null
        this.name = null
        this.domain = null
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(ev: EventConferenceDeleted) {
        reset()
    }
}
