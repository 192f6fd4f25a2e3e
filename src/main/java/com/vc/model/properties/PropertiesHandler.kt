/*
 * Calls handle() on four integer properties, in the listed order.
 */
package com.vc.model.properties

object PropertiesHandler {
	fun handlePropertiesOnEvent() {
		listOf<PropertyInt>(
			DisableNotificationsProperty,
			BackgroundWorkProperty,
			PriorityScreenSharingProperty,
			DisableIncomingVideoProperty,
		).forEach { it.handle() }
	}

}
