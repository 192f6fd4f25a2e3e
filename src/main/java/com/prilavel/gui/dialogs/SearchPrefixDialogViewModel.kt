/*
 * Keeps the prefix-selection callback in a ViewModel, which outlives configuration changes; the
 * getter returns null until setPrefixCallback has been called.
 */
package com.prilavel.gui.dialogs

import androidx.lifecycle.ViewModel

class SearchPrefixDialogViewModel : ViewModel() {
    private var prefixCallback: SearchPrefixDialog.OnPrefixSelectedCallback? = null

    fun getPrefixCallback(): SearchPrefixDialog.OnPrefixSelectedCallback? = prefixCallback

    fun setPrefixCallback(callback: SearchPrefixDialog.OnPrefixSelectedCallback) {
        prefixCallback = callback
    }
}
