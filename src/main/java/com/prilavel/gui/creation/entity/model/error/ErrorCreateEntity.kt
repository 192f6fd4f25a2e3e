/*
 * Sealed base for name-validation errors; each subclass carries its display message.
 */
package com.prilavel.gui.creation.entity.model.error

sealed class ErrorCreateEntity(open val msg: String)
