/*
 * Contract for starting and cancelling the recurring token-update job.
 */
package com.vc.service.fcm.additional_update_token_task;

public interface IUpdateTokenTaskScheduler {

    void scheduleJob();

    void cancelJob();
}
