/*
 * Logs the calling thread's id and name under the caller's tag.
 */
package com.vc.utils.info;

import android.util.Log;

public class AppStateInfo {
    public static void printThreadInfo(String logTag) {
        Thread thread = Thread.currentThread();
        // Written at error priority.
        Log.e(logTag, "Thread id = " + thread.getId() + " name = " + thread.getName());
    }
}
