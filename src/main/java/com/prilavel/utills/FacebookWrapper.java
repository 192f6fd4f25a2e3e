/*
 * Implements the hooks of the base network wrapper. processFbAppRequests posts a task to the
 * engine handler after a delay, and stopListen shuts down the executor if one exists.
 */
package com.prilavel.utills;

import android.content.Context;
import android.content.Intent;

import androidx.camera.camera2.internal.h;

import com.vc.model.VCEngine;
import com.vc.utils.network.FacebookWrapperBase;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class FacebookWrapper extends FacebookWrapperBase {
    /**
     * 180000 ms is three minutes.
     */
    private static final long GET_FACEBOOK_APP_REQUEST_DELAY = 180000L;
    private ScheduledThreadPoolExecutor executor;

    @Override
    public void init(Context context) {

    }

    @Override
    public void saveMyId() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void processFbAppRequests(int delay) {
        // delay is in milliseconds, as Handler.postDelayed expects, and the task runs on that
        // handler's thread.
        VCEngine.getHandler().postDelayed(new h(1), delay);
    }

    @Override
    public void listenFBRequest() {

    }

    @Override
    public void stopListen() {
        // The null check covers the case where no executor was ever created; shutdownNow
        // interrupts running tasks and drops queued ones.
        if (executor != null)
            executor.shutdownNow();
    }
}
