/*
 * Data class pairing an InstanceInfo with an on-podium flag, so equality and hashCode use both
 * fields.
 */
package com.vc.events.conference

import com.vc.data.contacts.InstanceInfo

data class EventPodiumStateChange
(
		val info: InstanceInfo,
		val onPodium:Boolean,
)
