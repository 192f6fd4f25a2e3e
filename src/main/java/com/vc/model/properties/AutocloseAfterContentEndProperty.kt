/*
 * Shuts the session and app down. When its action receives true, it hangs up the current session,
 * turns call audio mode off unless the device runs in Android TV mode, and posts a sticky
 * EventCloseApp. False does nothing.
 */
package com.vc.model.properties

import com.vc.intent.AsyncEvent
import com.vc.events.system.EventCloseApp
import com.vc.model.VCEngine
import com.vc.model.session_manager.SessionManager
import com.vc.utils.ConfigurationHelper

object AutocloseAfterContentEndProperty : PropertyInt("auto_close_after_content_end") {
	override val valueForOn: Int = PossibleValues.AUTOCLOSE.value

	override val actionIfValueSet: (Boolean) -> Unit = ::applyValueAction

	enum class PossibleValues(val value: Int) {
		AUTOCLOSE(1),
		DEFAULT(0),
	}

	private fun applyValueAction(isAutoclose: Boolean) {
		if (isAutoclose) {
			SessionManager.hangupCurrentSession()
			if (!ConfigurationHelper.isAndroidTvMode()) {
				VCEngine.instance().obtainPreferencesManager().setCallAudioMode(false)
			}
			AsyncEvent.PostSticky(EventCloseApp(true), true)
		}
	}

}
