/*
 * Tracks a do-not-disturb flag from sticky EventBus status events and pushes the effective state
 * to registered observers. The effective state is DND on with multi-select mode off; observers get
 * onDnd in that case and onRemoveDnd otherwise. Registering in init replays the last status event
 * at once.
 */
package com.prilavel.gui.toolbars.dnd

import com.vc.events.EventMyExtStatusUpdated
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object DndToolbar {

	private var observers = mutableListOf<DndToolbarObserver>()
	var isDnd = false
	var isMultiSelectMode = false


	init {
		if (!EventBus.getDefault()
				.isRegistered(this)
		) {
			EventBus.getDefault()
					.register(this)
		}
	}

	private fun observeCurrentToolbarState() {
		if (isDnd && !isMultiSelectMode) {
			observers.forEach {
				it.onDnd()
			}
		} else {
			observers.forEach {
				it.onRemoveDnd()
			}
		}
	}

	fun attachObserver(observer: DndToolbarObserver) {
		if (!observers.contains(observer)) observers.add(observer)
	}
	fun detachObserver(observer: DndToolbarObserver) {
		if (observers.contains(observer)) observers.remove(observer)
	}
	/**
	 * Same rule as observeCurrentToolbarState, so a caller gets the answer observers were last
	 * told, provided isMultiSelectMode has not changed since.
	 */
	fun getCurrentDndState(): Boolean = isDnd && !isMultiSelectMode

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onEventMainThread(event: EventMyExtStatusUpdated) {
		isDnd = event.Contact.GetExtStatus()
				.IsDND()
		observeCurrentToolbarState()
	}
}
