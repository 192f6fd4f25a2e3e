/*
 * Callbacks reporting an edit's outcome: success, exceeded limit, or empty value.
 */
package com.prilavel.gui.fragments.edit.profile.view.adapter

interface EditableCallback {
    fun onSuccess()
    fun onLimitExceeded()
    fun onEmpty()
}
