/*
 * A set of chat item parts that changed, passed as a ListAdapter payload; the adapter drains it
 * through hasChanges and getNext, handling each kind once.
 */
package com.prilavel.gui.logic.adapters.chat

private typealias Value = ItemChanges.Companion.Value

class ItemChanges {

    private val changesSet: MutableSet<Value> = mutableSetOf()

    constructor()

    private constructor(changes: Set<Value>) {
        changesSet.addAll(changes)
    }

    fun add(value: Value) {
        changesSet.add(value)
    }

    fun copy(): ItemChanges {
        // The copy gets its own set, so draining it leaves this one intact.
        return ItemChanges(changesSet)
    }

    fun getNext(): Value {
        val value = changesSet.first()
        changesSet.remove(value)
        return value
    }

    fun hasChanges(): Boolean {
        return changesSet.isNotEmpty()
    }

    companion object {
        enum class Value {
            READ_STATUS, TAIL_VISIBLE, AVATAR_VISIBLE, AVATAR, TEXT, MODE, FILES, REPLY_TEXT, PINNED
        }
    }
}
