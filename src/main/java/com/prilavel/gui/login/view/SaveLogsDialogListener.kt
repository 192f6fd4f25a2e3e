/*
 * After logs are collected, re-enables the button and opens the save-file picker with the given
 * file name; the text argument is not used.
 */
package com.prilavel.gui.login.view

import com.prilavel.gui.login.shared.view.ProgressButton
import com.vc.gui.logic.preference.CollectLogsTask

internal class SaveLogsDialogListener(
    private val button: ProgressButton,
    private val dialog: LoginSettingsDialog,
) : CollectLogsTask.OnSendLogsDialogListener {
    override fun onShowSendLogsDialog(fileName: String, text: String?) {
        button.enable()
        dialog.saveLogsLauncher.launch(fileName)
    }

}
