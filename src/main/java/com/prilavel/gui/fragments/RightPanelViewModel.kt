/*
 * Holds the right panel's placeholder text as observable state, starting empty, which
 * setPlaceholderText replaces and collectors then receive.
 */
package com.prilavel.gui.fragments

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RightPanelViewModel : ViewModel() {
    private val _placeholderText = MutableStateFlow("")
    val placeholderText: StateFlow<String> = _placeholderText

    fun setPlaceholderText(text: String) {
        _placeholderText.value = text
    }
}
