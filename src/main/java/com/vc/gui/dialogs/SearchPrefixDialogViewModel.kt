/*
 * ViewModel keeping one nullable prefix callback, which stays null until setPrefixCallback stores
 * one because the property's own setter is private.
 */
package com.vc.gui.dialogs

import androidx.lifecycle.ViewModel

class SearchPrefixDialogViewModel: ViewModel() {
    var prefixCallback: SearchPrefixDialogFragment.OnPrefixSelectedCallback? = null
        private set

    fun setPrefixCallback(callback: SearchPrefixDialogFragment.OnPrefixSelectedCallback) {
        prefixCallback = callback
    }
}
