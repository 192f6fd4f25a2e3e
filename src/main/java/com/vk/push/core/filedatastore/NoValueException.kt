/*
 * Signals that a stored value was requested but none exists.
 */
package com.vk.push.core.filedatastore

public class NoValueException(
    override val message: String = "No value found",
) : IllegalStateException(message)
