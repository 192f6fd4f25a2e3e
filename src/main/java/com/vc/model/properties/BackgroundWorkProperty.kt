/*
 * Maps the action's Boolean to a background mode and stores it in preferences: true gives
 * BackgroundMode.ALWAYS_ON and false gives BackgroundMode.DEFAULT.
 */
package com.vc.model.properties

import com.vc.data.enums.BackgroundMode
import com.vc.data.preference.PreferencesManager

object BackgroundWorkProperty : PropertyInt("background_work") {
	override val valueForOn: Int = PossibleValues.ALWAYS_ON.value

	override val actionIfValueSet: (Boolean) -> Unit = ::applyValueAction

	enum class PossibleValues(val value: Int) {
		ALWAYS_ON(1),
		USUAL(0)
	}

	private fun applyValueAction(isOn: Boolean) {
		val selectedMode = if (isOn) BackgroundMode.ALWAYS_ON else BackgroundMode.DEFAULT
		// Stored as the enum ordinal, so reordering BackgroundMode changes what saved values mean.
		PreferencesManager.getInstance().backgroundMode = selectedMode.ordinal
	}

}
