/*
 * Asks the screen-capture delegate for media projection once per session when auto-sharing is on.
 * handle() launches one main-thread waiter that suspends until the session turns Active, requests
 * projection, then keeps isNewSession false until the state returns to IDLE.
 */
package com.vc.model.properties

import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.SessionState
import com.vc.screen_capture.ScreenCaptureViewDelegate
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object AutoScreenSharingProperty : PropertyInt("auto_screen_sharing") {
	override val valueForOn: Int = PossibleValues.AUTO_SHARING.value

	var isNewSession = true

	val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

	private var waiter: Job? = null

	override val actionIfValueSet: (Boolean) -> Unit = ::applyValueAction

	// Nothing to apply here; the sharing is started from handle()
	private fun applyValueAction(value: Boolean) {
	}

	enum class PossibleValues(val value: Int) {
		AUTO_SHARING(1),
		DEFAULT(0)
	}

	fun handle(delegate: ScreenCaptureViewDelegate) {
		AppLogger.i(Property.TAG, "handle $name value=$currentValue")
		if (isValueOn() == true && isNewSession) {
			// Cancelling first keeps at most one waiter, so repeated handle() calls can't request
			// projection twice.
			waiter?.cancel()
			waiter = scope.launch {
				SessionManager.getSessionState().first { it is SessionState.Active }
				delegate.requestMediaProjection()
				isNewSession = false
				// Until IDLE, isNewSession stays false and handle() launches nothing.
				SessionManager.getSessionState().first { it is SessionState.IDLE }
				isNewSession = true
			}
		}
	}

}
