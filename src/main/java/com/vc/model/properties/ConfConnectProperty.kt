/*
 * Joins a conference named by the conf_connect string when handle() runs while isNewAppLaunch is
 * true and the value is non-empty. A main-thread coroutine normalises the value. It then either
 * searches it as a conference URL and connects to the URL found, or joins it as a conference id,
 * and afterwards clears isNewAppLaunch.
 */
package com.vc.model.properties

import com.vc.jnilib.callbacks.VisicallHandler
import com.vc.model.PropertiesChecker
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.ConferenceSearchCallback
import com.vc.model.session_manager.instances.searchConference
import com.vc.utils.log.AppLogger
import com.vc.utils.txt.LinkHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object ConfConnectProperty : Property {
	override val name = "conf_connect"

	var isNewAppLaunch = true

	override val currentValue: String
		get() = PropertiesChecker.getPropertyStringValue(name)

	val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

	override fun handle() {
		AppLogger.i(Property.TAG, "handle $name value=$currentValue")
		if (isNewAppLaunch) {
			if (currentValue.isNotEmpty()) {
				scope.launch {
					// Trimmed, with backslashes turned into slashes; for example, " a\b " becomes
					// "a/b".
					val id = currentValue.trim().replace("\\", "/")
					if (LinkHelper.isValidConfUrl(id)) {
						SessionManager.searchConference(id, object : ConferenceSearchCallback {
							override fun onResult(result: ConferenceSearchCallback.Result) {
								if (result is ConferenceSearchCallback.Success) {
									VisicallHandler.ConnectURI(result.url, false, false)
								}
							}
						})
					} else {
						SessionManager.joinByConferenceId(id, "")
					}
					// Cleared once the search or join has been started, not when it finishes, so a
					// failed search also leaves no retry.
					isNewAppLaunch = false
				}
			}
		}
	}
}
