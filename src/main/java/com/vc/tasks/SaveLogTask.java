/*
 * Dumps the device log through the logcat command into android.log in the app cache directory. It
 * reports progress in packs of lines, and finally a result code, to listeners on the main thread.
 * Output is appended, so an existing file grows across runs. After the dump, the task waits for
 * logcat to exit. On a nonzero or unknown exit, or an empty file, it appends a localized notice
 * followed by any text held in the stderr reference.
 */
package com.vc.tasks;

import engine.AudioEngine;

import android.os.AsyncTask;

import com.vc.data.enums.LogOutputFormat;
import com.vc.interfaces.observer.OnIntReceivedListener;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicReference;

public class SaveLogTask extends AsyncTask<LogOutputFormat, Integer, Integer> {

    private static final String TAG = SaveLogTask.class.getSimpleName();
    private static final char A_NEW_LINE = '\n';

    private final OnIntReceivedListener mListener;
    private OnIntReceivedListener mProgressListener;
    /**
     * Starts empty. setStdErrOutput swaps in a caller-owned reference, and its current text is
     * read once, after logcat ends, when the incomplete-log notice is written.
     */
    private AtomicReference<String> mStdErrOutput = new AtomicReference<>("");

    public SaveLogTask(OnIntReceivedListener listener) {
        super();
        mListener = listener;
    }

    /**
     * Returns true when the file has zero bytes or no first line. Any read error is logged and
     * counts as not empty.
     */
    private boolean isEmpty(File file) {
        if (file.length() == 0) {
            return true;
        }

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            try {
                if (br.readLine() == null) {
                    return true;
                }
            } finally {
                br.close();
            }
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }
        return false;
    }

    /**
     * Appends the text plus a line break, creating the file first when asked. I/O failures are
     * only logged.
     */
    private void writeStackTrace(File file, String stackTraceStr, boolean createFile) {
        try {
            if (createFile) {
                file.createNewFile();
            }
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            out.println(stackTraceStr);
            out.close();
        } catch (IOException e) {
            AppLogger.printStackTraceI(e);
        }
    }

    @Override
    protected Integer doInBackground(LogOutputFormat... params) {
        Process logger = null;
        FileWriter fWriter = null;
        InputStream logOut = null;
        int PACK_SIZE = 100;

        try {
            // -d makes logcat print the current buffer and exit instead of streaming. -v picks the
            // line format from the requested LogOutputFormat, and *:V includes every tag at every
            // priority.
            String[] cmd = new String[] {"logcat", "-d", "-v", params[0].getOutputFormat(), "*:V"};
            logger = Runtime.getRuntime().exec(cmd);
            logOut = logger.getInputStream();

            BufferedReader logReader = new BufferedReader(new InputStreamReader(logOut), 1024);
            String cacheDir = AppFilesHelper.getCacheDir().getPath();
            File cacheFile = new File(cacheDir, "android.log");
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            fWriter = new FileWriter(cacheFile, true);
            String lineIn;
            int idx = 0;
            while ((lineIn = logReader.readLine()) != null) {
                fWriter.write(lineIn);
                fWriter.write(A_NEW_LINE);
                idx++;
                // Every 100 lines the writer is flushed and the pack count is published. So 250
                // lines report 1 and then 2, and the last 50 lines are only written when the
                // writer closes.
                if (idx % PACK_SIZE == 0) {
                    fWriter.flush();
                    publishProgress(idx / PACK_SIZE);
                }
            }

        } catch (Exception e) {
            AppLogger.e(TAG, "error reading log", e);
        } finally {
            if (null != logOut) {
                try {
                    logOut.close();
                } catch (IOException e) {
                    AppLogger.e(TAG, "error closing input stream", e);
                }
            }

            if (null != fWriter) {
                try {
                    fWriter.close();
                } catch (IOException e) {
                    AppLogger.printStackTraceI(e);
                }
            }

            // An unfinished or failed logcat leaves the log possibly incomplete
            if (logger != null) {
                int exitValue = -1;
                try {
                    // waitFor blocks until logcat exits; if interrupted, -1 marks it as
                    // unfinished.
                    exitValue = logger.waitFor();
                } catch (InterruptedException ignore){
                    // Restores the interrupt flag that waitFor cleared, so code further up can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
                AppLogger.i(TAG, "exitValue: " + exitValue);
                File cacheFile = new File(AppFilesHelper.getCacheDir(), "android.log");
                boolean fileExists = cacheFile.exists();
                if (exitValue != 0 || (fileExists && isEmpty(cacheFile))) {
                    // The last argument creates the file only when it was missing, for example
                    // when opening the writer failed.
                    writeStackTrace(cacheFile, AudioEngine.getResources().getString(R.string.stacktrace_may_be_incomplete) + "\n\n" + mStdErrOutput.get(), !fileExists);
                }
            }
        }

        // The result is 0 whether or not reading succeeded; failures show only in the log and in
        // the appended notice.
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (null != mListener) {
            // Listener exceptions are caught and logged here rather than propagating into the main
            // thread.
            try {
                mListener.onReceived(result);
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    public void setProgressListener(OnIntReceivedListener listener) {
        mProgressListener = listener;
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        if (null != mProgressListener) {
            try {
                mProgressListener.onReceived(values[0]);
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
            }
        }
    }

    public void setStdErrOutput(AtomicReference<String> mStdErrOutput) {
        this.mStdErrOutput = mStdErrOutput;
    }
}
