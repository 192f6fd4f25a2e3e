/*
 * Wraps a failed write as an IOException, keeping its underlying cause.
 */
package com.vk.push.core.filedatastore

import java.io.IOException

public class WriteException(
    override val cause: Throwable?,
    override val message: String = "Write failed",
) : IOException(message, cause)
