/*
 * Holds the contacts scroll position in a singleton that registers with the default EventBus when
 * first accessed, and drops the saved state on either logout event.
 */
package com.prilavel.gui.main.contacts.model

import android.os.Parcelable
import com.vc.events.EventLocalLogout
import com.vc.events.EventLogoutNotify
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object ContactsScrollHolder {

    var scrollState: Parcelable? = null

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Sticky, so a logout posted before registration still clears the state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") notify: EventLogoutNotify) {
        scrollState = null
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") logout: EventLocalLogout) {
        scrollState = null
    }
}
