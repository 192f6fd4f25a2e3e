/*
 * Switches screen-sharing priority: true forces FPS in the native layer and stores "1" as the
 * capture priority preference, while false stores "0".
 */
package com.vc.model.properties

import com.vc.data.preference.PreferencesManager
import com.vc.model.VCEngine

/**
 * 1 = priority on the resolution
 * 2 = priority on FPS
 */
object PriorityScreenSharingProperty : PropertyInt("priority_screen_sharing") {
	override val valueForOn: Int = PossibleValues.FPS.value

	override val actionIfValueSet: (Boolean) -> Unit = ::applyValueAction

	enum class PossibleValues(val value: Int) {
		RESOLUTION(1),
		FPS(2)
	}

	/**
	 * These strings, not the enum values 1 and 2, go into the preference; for example, FPS
	 * priority is saved as "1".
	 */
	private const val OFF = "0"
	private const val ON = "1"

	private fun applyValueAction(forceFpsScreen: Boolean) {
		VCEngine.getManagers().appLogic.jniManager.SetForceFPSForScreen(forceFpsScreen)
		PreferencesManager.getInstance().screenCapturePriority = if (forceFpsScreen) ON else OFF
	}

}
