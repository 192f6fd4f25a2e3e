/*
 * Callback that receives a finished task's result as an untyped Object.
 */
package com.vc.interfaces;

public interface CustomTaskListener {
    void onTaskFinished(Object result);
}
