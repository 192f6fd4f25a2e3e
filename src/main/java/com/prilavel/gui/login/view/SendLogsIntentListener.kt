/*
 * After logs are collected, re-enables the button and passes the subject and text to
 * IntentStarter.sendLogs, which is skipped when the dialog has no context.
 */
package com.prilavel.gui.login.view

import com.prilavel.gui.login.shared.view.ProgressButton
import com.vc.gui.logic.preference.CollectLogsTask
import com.vc.model.IntentStarter

internal class SendLogsIntentListener(
    private val button: ProgressButton,
    private val dialog: LoginSettingsDialog,
) : CollectLogsTask.OnSendLogsDialogListener {

    override fun onShowSendLogsDialog(
        subject: String, text: String,
    ) {
        button.enable()
        IntentStarter.sendLogs(dialog.context ?: return, subject, text)
    }
}
