/*
 * Implements the FacebookWrapperBase hooks. processFbAppRequests posts a new FacebookRequestsTask
 * to the VCEngine handler after the given delay, and stopListen shuts down the executor when one
 * is set. The other overrides have empty bodies.
 */
package com.prilavel.utils;

import android.content.Context;
import android.content.Intent;

import com.vc.model.VCEngine;
import com.vc.utils.network.FacebookWrapperBase;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import unnamed.FacebookRequestsTask;

public class FacebookWrapper extends FacebookWrapperBase {
    private ScheduledThreadPoolExecutor executor;
    private static final long GET_FACEBOOK_APP_REQUEST_DELAY = 180_000; // 3 min

    @Override
    public void init(Context context) {

    }

    @Override
    public void saveMyId() {

    }

    @Override
    public void processFbAppRequests(int delayMillis) {
        final Runnable checkInAppRequests = new FacebookRequestsTask();
        // Each call posts a fresh task, so repeated calls queue several runs.
        VCEngine.getHandler().postDelayed(checkInAppRequests, delayMillis);
    }


    @Override
    public void listenFBRequest() {

    }

    @Override
    public void stopListen() {
        // shutdownNow interrupts running tasks and drops queued ones; the field keeps its
        // reference afterwards.
        if (executor != null)
            executor.shutdownNow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
