/*
 * Holds one DialogConfig in a ViewModel; it stays at defaults until saveConfig replaces it.
 */
package com.vc.gui.dialogs.tc_dialogs

import androidx.lifecycle.ViewModel

class DialogViewModel : ViewModel() {

    private var _dialogConfig = DialogConfig()

    val dialogConfig: DialogConfig
        get() = _dialogConfig

    fun saveConfig(config: DialogConfig) {
        _dialogConfig = config
    }

}
