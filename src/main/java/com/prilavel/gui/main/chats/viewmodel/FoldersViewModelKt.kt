/*
 * Moves one element; toPosition is an index into the list after the removal.
 */
@file:JvmName("FoldersViewModelKt")

package com.prilavel.gui.main.chats.viewmodel

import java.util.LinkedList

internal fun <T> LinkedList<T>.move(fromPosition: Int, toPosition: Int) {
    this.add(toPosition, this.removeAt(fromPosition))
}
