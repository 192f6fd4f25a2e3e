/*
 * Copies the action's Boolean into the disable-notifications preference; true bans notifications
 * and false allows them.
 */
package com.vc.model.properties

import com.vc.data.preference.PreferencesManager

/**
 * 0 or not property at all = notifications allowed
 * 1 = notifications banned
 */
object DisableNotificationsProperty : PropertyInt("disable_notifications") {
	override val valueForOn: Int = PossibleValues.DISABLE.value

	override val actionIfValueSet: (Boolean) -> Unit = ::applyValueAction

	/**
	 * Private, so code outside this object can't name DISABLE or ENABLE.
	 */
	private enum class PossibleValues(val value: Int) {
		DISABLE(1),
		ENABLE(0)
	}

	private fun applyValueAction(isDisabled: Boolean) {
		PreferencesManager.getInstance().setDisableNotifications(isDisabled)
	}

}
