/*
 * Runs one database job off the main thread, chosen by the task type given at construction, then
 * reports completion on the main thread to a listener held only through a weak reference.
 */
package com.vc.tasks;

import android.os.AsyncTask;

import com.vc.data.enums.DatabaseTaskType;
import com.vc.interfaces.CustomTaskListener;
import com.vc.model.VCEngine;

import java.lang.ref.WeakReference;

public class DatabaseTask extends AsyncTask<Void, Void, Object> {

    private WeakReference<CustomTaskListener> mTaskListenerRef;
    private DatabaseTaskType mTaskType = DatabaseTaskType.UNKNOWN;

    public DatabaseTask(DatabaseTaskType taskType, CustomTaskListener listener){
        super();
        mTaskType = taskType;
        setTaskListener(listener);
    }

    @Override
    protected Object doInBackground(Void... params) {
        // Only MARK_CALLS_AS_READ does any work; every other type, including the UNKNOWN default,
        // finishes without touching the database, and the result is null in every case.
        switch (mTaskType){
            case MARK_CALLS_AS_READ:
                VCEngine.getManagers().getData().getCallDbManager().markAllCallsAsReaded();
                break;

            default:
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        fireTaskFinished(result);
    }

    public void setTaskListener(CustomTaskListener listener){
        mTaskListenerRef = new WeakReference<>(listener);
    }

    /**
     * If the listener has already been garbage-collected, the finish callback is skipped without
     * any notice.
     */
    private void fireTaskFinished(Object result) {
        if (mTaskListenerRef != null) {
            CustomTaskListener listener = mTaskListenerRef.get();
            if(listener != null){
                listener.onTaskFinished(result);
            }
        }
    }

}
