/*
 * Process-wide registry that hands out one selection session per key, creating it on first request
 * and reusing it afterwards. All map access runs under a single lock, and entries are never
 * removed: clear only resets a session's selection.
 */
package com.prilavel.utills.selection.manager

import com.prilavel.utills.selection.core.BaseSelectionSession
import com.prilavel.utills.selection.core.ItemComparator
import com.prilavel.utills.selection.core.SelectionSession
import com.prilavel.utills.selection.model.SelectionKey

object SelectionManager {

    private val lock = Any()

    private val managers = mutableMapOf<SelectionKey,BaseSelectionSession<*> >()


    fun clear(key: SelectionKey) {
        synchronized(lock) {
            managers[key]?.clear()
        }
    }

    fun clearAll() {
        synchronized(lock) {
            managers.values.forEach { it.clear() }
        }
    }

    fun <T> getSession(
        key: SelectionKey,
        comparator: ItemComparator<T>,
    ): BaseSelectionSession<T> {
        synchronized(lock) {
            @Suppress("UNCHECKED_CAST")
            val existingSession = managers[key] as? SelectionSession<T>

            // The comparator is used only when the session is first created; later calls get the
            // existing session with its original comparator, and the unchecked cast cannot detect
            // a different T.
            if (existingSession != null) {
                return existingSession
            }

            val newSession = SelectionSession(
                comparator = comparator
            )

            managers[key] = newSession

            return newSession
        }
    }

    fun hasSession(key: SelectionKey): Boolean {
        synchronized(lock) {
            return managers.containsKey(key)
        }
    }

    fun isMultiselectActive(key: SelectionKey): Boolean {
        synchronized(lock) {
            // False when no session exists for the key.
            return managers[key]?.isMultiselect() == true
        }
    }
}
