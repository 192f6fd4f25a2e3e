/*
 * Defines the error emitted when the entered entity name is null or blank.
 */
package com.prilavel.gui.creation.entity.model.error

data class EmptyEntityName(override val msg : String) : ErrorCreateEntity(msg)
