/*
 * Wraps a failed read as an IOException, keeping its underlying cause.
 */
package com.vk.push.core.filedatastore

import java.io.IOException

public class ReadException(
    override val cause: Throwable?,
    override val message: String = "Read failed",
) : IOException(message, cause)
