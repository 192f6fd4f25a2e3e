/*
 * Supplies the equality test that selection sessions use to match items.
 */
package com.prilavel.utills.selection.core

fun interface ItemComparator<T> {

    fun areEqual(
        first: T,
        second: T
    ): Boolean
}
