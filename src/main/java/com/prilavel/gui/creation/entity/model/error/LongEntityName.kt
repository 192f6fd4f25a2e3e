/*
 * Defines the error emitted for an over-long name or a cleared error.
 */
package com.prilavel.gui.creation.entity.model.error

data class LongEntityName(override val msg: String) : ErrorCreateEntity(msg)
