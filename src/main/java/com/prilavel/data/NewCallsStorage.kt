/*
 * Gathers incoming calls into a shared list: after registerNewCallsStorage subscribes the
 * singleton, each EventCallAdded received on the main thread appends its call unless
 * shouldIgnore() returns true.
 */
package com.prilavel.data

import com.vc.events.EventCallAdded
import com.vc.jnilib.data.CallInfoJni
import com.vc.utils.log.AppLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object NewCallsStorage {

    private val TAG = "NewCallsStorage"

    var newCalls: MutableList<CallInfoJni> = ArrayList()

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventCallAdded) {
        AppLogger.d(TAG, "EventCallAdded")
        if (event.callInfo.shouldIgnore()) return
        newCalls.add(event.callInfo)
    }

    fun registerNewCallsStorage() {
        // EventBus throws when an object registers twice, so repeated calls do nothing here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }
}
