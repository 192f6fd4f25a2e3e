/*
 * Handles a sticky long-tap on a conference member by showing a centered popup for that peer, then
 * consuming the event.
 */
package com.prilavel.gui.fragments

import android.view.Gravity
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.vc.events.EventConferenceLongTap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConferencePageFragment: com.vc.gui.fragments.ConferencePageFragment() {

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onEventMainThread(event: EventConferenceLongTap) {
		if (isAdded && isResumed)
			PopupFactory.show(PopupType.CONFERENCE_MEMBER, vgCamera, event.PeerId, Gravity.CENTER)

		// The event is cleared even when the popup was skipped, so the same tap is not redelivered
		// later.
		EventBus.getDefault().removeStickyEvent(event)
	}

}
