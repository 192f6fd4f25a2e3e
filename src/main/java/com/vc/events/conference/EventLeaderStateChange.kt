/*
 * Data class pairing an InstanceInfo with a leader flag, so equality and hashCode use both fields.
 */
package com.vc.events.conference

import com.vc.data.contacts.InstanceInfo

data class EventLeaderStateChange(
	val info : InstanceInfo,
	val isLeader:Boolean,
)
