/*
 * Contract for a named property with a current value and a handle() step.
 */
package com.vc.model.properties

interface Property {
	companion object {
		const val TAG = "Property"
	}

	val currentValue: Any

	fun handle()

	val name: String
}
