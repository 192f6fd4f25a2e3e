/*
 * Dumps the device log once by running logcat as a child process and returns the lines joined with
 * newlines. The output can be limited to one tag and to the last N lines. Reading happens in
 * doInBackground, which reports progress every hundred lines. onProgressUpdate and onPostExecute
 * forward the progress and the final string, or null on failure, to listeners on the UI thread.
 * Progress reaches only a listener set through setProgressListener before the updates are posted.
 */
package com.vc.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.vc.data.enums.LogOutputFormat;
import com.vc.interfaces.observer.OnIntReceivedListener;
import com.vc.interfaces.observer.OnStringReceivedListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class GetLogTask extends AsyncTask<LogOutputFormat, Integer, String> {
    private static final String TAG = GetLogTask.class.getSimpleName();

    private final AtomicReference<String> mLastString = new AtomicReference<String>();

    private OnStringReceivedListener mListener;

    private OnIntReceivedListener mProgressListener;

    /**
     * Zero, as set by the one-argument constructor, keeps every line, and a positive value keeps
     * only the newest lines. A negative value makes the ArrayList constructor throw, so the task
     * returns null.
     */
    private final int mLimit;

    /**
     * Log tag to keep; null reads all tags.
     */
    private final String mFilter;

    private Process logcatProc;
    
    private InputStream mLogInputStream = null;

    private static final String A_NEW_LINE = "\n";

    public GetLogTask(OnStringReceivedListener listener) {
        mListener = listener;
        mLimit = 0;
        mFilter = null;
    }

    public GetLogTask(OnStringReceivedListener listener, int limit) {
        mListener = listener;
        mLimit = limit;
        mFilter = null;
    }

    public GetLogTask(OnStringReceivedListener listener, int limit, String filter) {
        mListener = listener;
        mLimit = limit;
        mFilter = filter;
    }

    @Override
    protected String doInBackground(LogOutputFormat... formatTypes) {
        try {
            final String filter = mFilter;
            BufferedReader bufferedReader;
            String line;
            int linesReaded = 0;
            if (filter != null) {
                // With -d, logcat dumps the current log and exits, so readLine reaches the end of
                // the stream. "tag:V" keeps that tag at every priority, and "*:S" silences all
                // other tags. Only the first format argument is used, and calling execute with
                // none throws inside the try, which yields null.
                final String[] customProcArray = {"logcat", "-d", "-v", formatTypes[0].getOutputFormat(), filter + ":V", "*:S"};
                logcatProc = Runtime.getRuntime().exec(customProcArray);
            	mLogInputStream = logcatProc.getInputStream();
            	bufferedReader = new BufferedReader(new InputStreamReader(mLogInputStream), 1024);
            } else {
                final String[] procArray = {"logcat", "-d", "-v", formatTypes[0].getOutputFormat()};
                logcatProc = Runtime.getRuntime().exec(procArray);
            	mLogInputStream = logcatProc.getInputStream();
            	bufferedReader = new BufferedReader(new InputStreamReader(mLogInputStream), 1024);
            }
            final ArrayList<String> lines = new ArrayList<String>(mLimit);
            // Index of the newest line once the buffer is full. It stays -1 while fewer than
            // mLimit lines have arrived, and the output code uses that value to tell the two cases
            // apart.
            int curLimitedLine = -1;
            if (mLimit > 0) {
                // keep only the last mLimit lines in a ring buffer
                while ((line = bufferedReader.readLine()) != null) {
                    // Once the buffer is full, the slot after the newest line holds the oldest
                    // line, so that slot is overwritten. With mLimit 3 and lines a to e, the list
                    // first fills with a, b, c. Then d goes to slot 0 and e to slot 1, leaving d,
                    // e, c with index 1.
                    if (lines.size() == mLimit) {
                        curLimitedLine++;
                        if (curLimitedLine == mLimit) {
                            curLimitedLine = 0;
                        }
                        lines.set(curLimitedLine, line);
                        linesReaded++;
                    } else {
                        lines.add(line);
                        linesReaded++;
                    }
                    // Progress counts hundreds of lines, so after 250 lines the listener has seen
                    // 1 and then 2.
                    if (linesReaded % 100 == 0) {
                    	publishProgress(linesReaded / 100);
                    }
                }
            } else {
                while ((line = bufferedReader.readLine()) != null) {
                    lines.add(line);
                    linesReaded++;
                    if (linesReaded % 100 == 0) {
                    	publishProgress(linesReaded / 100);
                    }
                }
            }

            final StringBuilder sb = new StringBuilder();
            // Restores oldest-to-newest order by writing from the slot after the newest line to
            // the end, then from slot zero through the newest. For d, e, c with index 1, this
            // writes c, d, e.
            if (curLimitedLine >= 0) {
                for (int i = curLimitedLine + 1; i < lines.size(); i++) {
                    sb.append(lines.get(i));
                    sb.append(A_NEW_LINE);
                }

                for (int i = 0; i <= curLimitedLine && i < lines.size(); i++) {
                    sb.append(lines.get(i));
                    sb.append(A_NEW_LINE);
                }
                mLastString.set(lines.get(curLimitedLine));
            } else {
                for (String savedLine : lines) {
                    sb.append(savedLine);
                    sb.append(A_NEW_LINE);
                }
                if (lines.size() > 0) {
                    mLastString.set(lines.get(lines.size() - 1));
                }
            }

            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, "error reading log", e);
            return null;
        } finally {
            // The stream is closed on success and on failure alike, and both fields are cleared so
            // the task holds no reference to the finished process.
            logcatProc = null;
            if(mLogInputStream != null){
            	try {
            		mLogInputStream.close();
            		mLogInputStream = null;
            	} catch (IOException e) {
            		mLogInputStream = null;
					Log.e(TAG, "error closing input stream", e);
				}
            }
        }
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {
    	// Exceptions thrown by a listener are caught and printed, here and in onPostExecute, so
    	// they do not escape the UI-thread callback.
    	if(mProgressListener != null){
    		try {
				mProgressListener.onReceived(values[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }

    @Override
    protected void onPostExecute(String result) {
		if(mListener != null){
    		try {
    			mListener.onReceived(result);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    public void setProgressListener(OnIntReceivedListener listener){
    	mProgressListener = listener;
    }
}
