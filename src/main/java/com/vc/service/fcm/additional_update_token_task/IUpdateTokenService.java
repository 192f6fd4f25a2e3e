/*
 * When online, runs the shared UpdateTokenTask on a newly started background thread; offline calls
 * do nothing.
 */
package com.vc.service.fcm.additional_update_token_task;

public interface IUpdateTokenService {

    default void update(boolean online) {
        if (online) {
            new Thread(() -> {
                // perform operations in the background
                UpdateTokenTask.getInstance().perform();
            }).start();
        }
    }
}
