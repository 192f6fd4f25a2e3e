/*
 * Coroutine exception handler that only logs the stack trace of an uncaught exception through
 * AppLogger; the context key is supplied by the caller.
 */
package com.prilavel.gui.main.contacts.viewmodel

import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class BaseContactsViewModelSpecialExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.printStackTraceE(exception)
    }
}
