/*
 * A closed set of two conference access modes, Public and Private.
 */
package com.vc.model.session_manager

sealed interface AccessType {
    object Public : AccessType
    object Private : AccessType
}
