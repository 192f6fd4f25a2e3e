/*
 * A single SelectionKey instance that has no members of its own.
 */
package com.prilavel.gui.main.chats.model

import com.prilavel.utills.selection.model.SelectionKey

object ChatKey : SelectionKey
