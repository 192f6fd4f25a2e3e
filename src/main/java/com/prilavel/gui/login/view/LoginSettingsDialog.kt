/*
 * Shows the app build version and lets the user either send or save the collected logs. Each log
 * button switches to its progress state and starts a CollectLogsTask with a listener that fits the
 * chosen action. For saving, that listener opens a document picker through saveLogsLauncher. The
 * Uri the picker returns is passed to onLogsFileChosen, which copies the logs file into it. The
 * binding and the running task are set up with the view and released in onDestroyView.
 */
package com.prilavel.gui.login.view

import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import com.prilavel.gui.login.shared.view.ProgressButton
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.DialogLoginSettingsBinding
import com.vc.gui.logic.preference.CollectLogsTask
import com.vc.gui.logic.preference.SaveLogsContract
import com.vc.utils.PackageHelper
import com.vc.utils.file.AppFilesHelper
import com.vc.utils.file.CopyFileUtils
import com.vc.utils.log.AppLogger
import java.io.FileInputStream
import java.io.IOException

class LoginSettingsDialog : DialogFragment() {

    private var _binding: DialogLoginSettingsBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding ?: throw RuntimeException("DialogLoginSettingsBinding == null")
    /**
     * Keeps only the most recent task, so a second click replaces the reference and only that
     * later task is cancelled when the view is destroyed.
     */
    private var _task: CollectLogsTask? = null
    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, before it starts, as the Activity Result API requires.
     */
    internal val saveLogsLauncher = registerForActivityResult(SaveLogsContract()) { uri ->
        onLogsFileChosen(this, uri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogLoginSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Asks the last started task to cancel, allowing interruption, before the binding is
        // dropped.
        _task?.cancel(true)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    private fun initUi() = with(binding) {
        tvBuild.text = PackageHelper.getVersionName(requireContext(), true).toString()
        btnCollecLogs.enable()
        // The handlers live in the companion, so the button and the dialog are passed to them
        // explicitly.
        btnCollecLogs.setOnClickListener { onCollectLogsClick(btnCollecLogs, this@LoginSettingsDialog, it) }
        btnSaveLogs.enable()
        btnSaveLogs.setOnClickListener { onSaveLogsClick(btnSaveLogs, this@LoginSettingsDialog, it) }
        btnClose.setOnClickListener { onCloseClick(this@LoginSettingsDialog, it) }
    }

    companion object {

        private fun onCollectLogsClick(view: ProgressButton, dialog: LoginSettingsDialog, v: View?) {
            view.progress()
            val task = CollectLogsTask(SendLogsIntentListener(view, dialog))
            dialog._task = task
            // Spreads an empty array, so the task runs with no parameters on the shared thread
            // pool.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls(0))
        }

        private fun onSaveLogsClick(view: ProgressButton, dialog: LoginSettingsDialog, v: View?) {
            view.progress()
            val task = CollectLogsTask(SaveLogsDialogListener(view, dialog))
            dialog._task = task
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls(0))
        }

        private fun onCloseClick(dialog: LoginSettingsDialog, v: View?) {
            dialog.dismiss()
        }

        // Copies the collected logs file to the location picked by the user.
        private fun onLogsFileChosen(dialog: LoginSettingsDialog, uri: Uri?) {
            // A null Uri ends the call without writing anything.
            if (uri == null) {
                return
            }
            try {
                // If no logs file is available, nothing is copied and no error is reported.
                val sourceFile = AppFilesHelper.getLogsFile() ?: return
                // Both streams are closed by use; if openOutputStream returns null, the copy is
                // skipped.
                FileInputStream(sourceFile).use { inputStream ->
                    dialog.requireContext().contentResolver.openOutputStream(uri)?.use { outputStream ->
                        CopyFileUtils.copyStream(inputStream, outputStream)
                    }
                }
            } catch (e: IOException) {
                // Failures are only logged, and the user sees no message.
                AppLogger.printStackTraceI(e)
            } catch (e: SecurityException) {
                AppLogger.printStackTraceI(e)
            }
        }

        fun navigate(controller: NavController) {
            controller.navigate(R.id.settingsDialog, null, null)
        }
    }
}
