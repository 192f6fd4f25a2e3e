package com.prilavel.gui.main.contacts.model

import com.prilavel.utills.selection.model.SelectionKey

/**
 * Marker identity for the shared contacts selection.
 */
object ContactsKey : SelectionKey
