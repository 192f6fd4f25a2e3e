/*
 * Declares a member-less singleton key that implements SelectionKey for the add-contacts flow.
 */
package com.prilavel.gui.addition.contacts.model

import com.prilavel.utills.selection.model.SelectionKey

object AddContactsKey : SelectionKey
