/*
 * Two session directions. toString returns the object's simple class name, or "Unknown" if it has
 * none.
 */
package com.vc.model.session_manager

sealed class SessionDirection {

    object Incoming : SessionDirection()
    object OutComing : SessionDirection()
    override fun toString(): String {
        return this::class.simpleName ?: "Unknown"
    }
}
