/*
 * Dumps the current logcat in threadtime format on a background thread and keeps only lines
 * containing " I DEBUG". If the collected text contains the app_main_package string, the text and
 * the last such line are passed as a pair to the listener. params[0] names an already reported
 * failure line: when it is met, everything gathered so far is dropped, so only entries after it
 * are reported. onPostExecute runs on the UI thread and ignores null results.
 */
package com.vc.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.prilavel.app.App;
import com.vc.data.enums.LogOutputFormat;
import com.vc.interfaces.observer.OnPairReceivedListener;
import com.prilavel.videochat.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SaveJniLogTask extends AsyncTask<String, Void, Pair<String, String>>
{
	private static final String A_NEW_LINE = "\n";
	private static final String I_DEBUG  = " I DEBUG";
	private final OnPairReceivedListener<String, String> mCrashDetectedListener;
    
    public SaveJniLogTask (OnPairReceivedListener<String, String> result)
    {
    	mCrashDetectedListener = result; 
    }

    @Override
    protected Pair<String, String> doInBackground(String... params) {  // String[0] -- lastJniFailureString
    	
    	final String appSign = App.getAppContext().getString(R.string.app_main_package);
    	InputStream in = null;
        try 
        {
            Process rebooter = null;
            // get log cat history, including start of app and libs
            String[] command = {"logcat", "-d", "-v",  LogOutputFormat.THREADTIME.getOutputFormat() };
  
            rebooter = Runtime.getRuntime().exec(command);
            in = rebooter.getInputStream();
            
            BufferedReader br = new BufferedReader(new InputStreamReader(in), 1024); // here buffer is 1K
            String readString = "";
            String lastLineWithDebug = "";
            StringBuilder sb = new StringBuilder();
            // An empty string means no failure is known yet. A missing or null params[0] throws
            // inside the try, is logged, and produces null.
            String lastJniFailureString = params[0].length() == 0 ? null : params[0];
            while ((readString = br.readLine()) != null)
            {
            	if(readString.contains(I_DEBUG) )
            	{
            		// This is updated before the known-failure check, which then resets it to "".
            		// If the known failure is the last debug line, sb is empty and the method
            		// returns null.
            		lastLineWithDebug = readString;
            		if (
            				lastJniFailureString != null &&
	            			lastJniFailureString.equals(readString)
            		   )
            		{
            			// уже известный сбой: всё собранное до него отбрасываем
            			sb.setLength(0);
            			readString = "";
            			lastLineWithDebug = readString;
            			continue;
            		}
            		sb.append(readString).append(A_NEW_LINE);
            	}
            }
            String prepareMail  = sb.toString();
            sb.setLength(0);
            // Both conditions must hold. Debug output that never mentions the package string
            // returns null, the same as no output at all.
            if (prepareMail.length() > 0 && prepareMail.contains(appSign))
            {
            	return new Pair<String, String>(prepareMail, lastLineWithDebug);
            }
        }
        catch (Exception e) 
        {
            Log.e("SaveJniLogTask", "error reading log", e);
        }
        finally
        {
            // The stream is closed whether reading succeeded or threw.
            if (in != null)
            {
                try 
                {
                    in.close();
                } catch (IOException e) 
                {
                    Log.e("SaveJniLogTask", "error closing input stream", e);
                }
            }
        }
		return null;
    }
    
    @Override
	protected void onPostExecute (Pair<String, String> result){
    	if(result != null && mCrashDetectedListener != null){
		mCrashDetectedListener.onReceived(result);
    	}
    }
}
