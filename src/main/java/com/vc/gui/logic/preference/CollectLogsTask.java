/*
 * Gathers log files into a compressed archive on a background thread, writes an app info file and
 * clears the echo_debug folder, then passes the archive path and the app info path to the listener
 * on the main thread.
 */
package com.vc.gui.logic.preference;

import android.os.AsyncTask;
import android.util.Pair;

import com.vc.model.VCEngine;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.CopyFileUtils;
import com.vc.utils.file.LogsFilenameFilter;

import java.io.File;

public class CollectLogsTask extends AsyncTask<Void, Integer, Pair<String, String>> {
    private final OnSendLogsDialogListener mListener;

    public CollectLogsTask(OnSendLogsDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Pair<String, String> doInBackground(Void... arg) {
        String compressedFilePath = AppFilesHelper.generateLogFileName();
        String appInfoPath = AppFilesHelper.constructAppInfoFile("");
        AppFilesHelper.addAppInfoFile(appInfoPath, "crash_report.txt");
        AppFilesHelper.collectFiles(compressedFilePath, new LogsFilenameFilter(), null, true);
        // The echo_debug folder under external files is cleared only after collectFiles has run.
        File echoFolder = VCEngine.appInfo().getAppCtx().getExternalFilesDir("echo_debug");
        CopyFileUtils.clearDir(echoFolder, true);
        publishProgress(100);
        return new Pair<>(compressedFilePath, appInfoPath);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Pair<String, String> pair) {
        // doInBackground builds a new Pair on every normal run. The second value passed is the app
        // info path, though the listener's parameter is named status.
        if (pair != null)
            mListener.onShowSendLogsDialog(pair.first, pair.second);
        // PCM files in the cache are removed whether or not the dialog was shown.
        CopyFileUtils.removePcmFilesFromCacheDirectory();
    }

    public interface OnSendLogsDialogListener {
        void onShowSendLogsDialog(String logFilePath, String status);
    }
}
