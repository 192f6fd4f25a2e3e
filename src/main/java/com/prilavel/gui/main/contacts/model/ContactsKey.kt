package com.prilavel.gui.main.contacts.model

import com.prilavel.utils.selection.model.SelectionKey

/**
 * Marker identity for the shared contacts selection.
 */
object ContactsKey : SelectionKey
