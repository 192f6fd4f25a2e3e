/*
 * Applies the incoming-video ban. The action's Boolean is saved as the don't-accept-incoming-video
 * preference and passed to the engine's native ForbidIncomingVideo call, with true banning and
 * false allowing.
 */
package com.vc.model.properties

import com.vc.data.preference.PreferencesManager
import com.vc.model.VCEngine

 /**
  * 0 or not property at all = incoming video allowed
  * 1 = incoming video banned
  */
object DisableIncomingVideoProperty : PropertyInt("disable_incoming_video") {
	override val valueForOn: Int = PossibleValues.DISABLE.value

	override val actionIfValueSet: (Boolean) -> Unit = ::applyValueAction

	enum class PossibleValues(val value: Int) {
		DISABLE(1),
		ENABLE(0)
	}

	private fun applyValueAction(isDisabled: Boolean) {
		PreferencesManager.getInstance().setDontAcceptIncomingVideo(isDisabled)
		VCEngine.getManagers().appLogic.jniManager.ForbidIncomingVideo(isDisabled)
	}

}
