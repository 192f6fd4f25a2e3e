/*
 * Shows a settings dialog with the build version and buttons to share logs, save logs or close.
 * Both log buttons start a CollectLogsTask on the AsyncTask thread pool and switch the button to
 * its progress state. When the task reports back, the button is re-enabled and the result is used.
 * Share hands the file name and zip path to IntentStarter.sendLogs. Save opens the
 * SaveLogsContract picker, and logsUriCallback copies the file from AppFilesHelper.getLogsFile()
 * into the chosen Uri. The binding and the task live only between onCreateView and onDestroyView.
 */
package com.prilavel.login.presentation.dialogs

import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import com.prilavel.media.R
import com.prilavel.videochat.databinding.DialogLoginSettingsBinding
import com.vc.gui.logic.preference.CollectLogsTask
import com.vc.gui.logic.preference.SaveLogsContract
import com.vc.gui.views.SnackBar
import com.vc.model.IntentStarter
import com.vc.utils.PackageHelper
import com.vc.utils.file.AppFilesHelper
import com.vc.utils.file.CopyFileUtils
import com.vc.utils.log.AppLogger
import java.io.FileInputStream
import java.io.IOException
import unnamed.ErrorLogger

class LoginSettingsDialog : DialogFragment() {
    /**
     * Assigned in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _binding: DialogLoginSettingsBinding? = null
    /**
     * Reports through ErrorLogger when read outside the view lifecycle, but still returns null
     * so callers can bail out.
     */
    private val binding: DialogLoginSettingsBinding?
        get() {
            if (_binding == null) {
                ErrorLogger.reportError("DialogLoginSettingsBinding == null")
            }
            return _binding
        }

    /**
     * Holds only the most recently started task. A second click replaces the reference, so
     * onDestroyView cancels only the latest one.
     */
    private var task: CollectLogsTask? = null

    /**
     * A null uri means the picker closed without a choice. If there is no logs file, or the
     * resolver gives no stream, nothing is written. IO and permission errors are logged and
     * swallowed.
     */
    private val logsUriCallback = ActivityResultCallback<Uri?> { uri ->
        if (uri == null) return@ActivityResultCallback

        try {
            AppFilesHelper.getLogsFile()?.let { logs ->
                FileInputStream(logs).use { input ->
                    requireContext().contentResolver.openOutputStream(uri)?.use { output ->
                        CopyFileUtils.copyStream(input, output)
                    }
                }
            }
        } catch (e: IOException) {
            AppLogger.printStackTraceI(e)
        } catch (e: SecurityException) {
            AppLogger.printStackTraceI(e)
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * fragment reaches the created state.
     */
    private val saveLogsLauncher = registerForActivityResult(SaveLogsContract(), logsUriCallback)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogLoginSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The task is cancelled before the binding is dropped. cancel(true) may also interrupt its
        // worker thread.
        task?.cancel(true)
        _binding = null
    }

    private fun initUi() {
        // Stops quietly, since the getter has already reported the null binding.
        val vrBinding = binding ?: return

        vrBinding.tvBuild.text =
            PackageHelper.getVersionName(requireContext(), true).toString()

        vrBinding.btnCollecLogs.apply {
            enable()
            setOnClickListener {
                // The busy state lasts until the listener calls enable() once the task finishes.
                progress()

                task = CollectLogsTask(object : CollectLogsTask.OnSendLogsDialogListener {
                    override fun onShowSendLogsDialog(fileName: String?, zipFilePath: String?) {
                        enable()
                        // Once the fragment is detached, context is null and the share step is
                        // skipped, but the button is still re-enabled.
                        IntentStarter.sendLogs(context ?: return, fileName, zipFilePath)
                    }
                }).also { it.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }
            }
        }

        vrBinding.btnSaveLogs.apply {
            enable()
            setOnClickListener {
                progress()

                task = CollectLogsTask(object : CollectLogsTask.OnSendLogsDialogListener {
                    override fun onShowSendLogsDialog(fileName: String?, zipFilePath: String?) {
                        enable()

                        try {
                            // The file name from the task is passed to the launcher as input. Any
                            // exception from launch, such as having no app to handle it, shows a
                            // snackbar instead.
                            saveLogsLauncher.launch(fileName)
                        } catch (e: Exception) {
                            context?.run {
                                SnackBar.Builder(this)
                                    .setDrawable(com.prilavel.videochat.R.drawable.pro_no_license)
                                    ?.setText(R.string.no_suitable_application)
                                    ?.build()?.show()
                            }
                        }
                    }
                }).also { it.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }
            }
        }

        vrBinding.btnClose.setOnClickListener { dismiss() }
        // The year argument is a fixed literal inserted into the format string.
        vrBinding.tvAllRights.text = getString(
            R.string.all_rights_reserved,
            "2026"
        )
    }

    companion object {
        /**
         * Navigates with no arguments or options. The caller's graph must contain this destination
         * id.
         */
        fun navigate(nav: NavController) {
            nav.navigate(com.prilavel.videochat.R.id.settingsDialog, null, null)
        }
    }
}
