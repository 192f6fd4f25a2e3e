/*
 * Default push data holder whose methods do nothing or return null. It keeps one static instance
 * that GetInstance creates when none exists. The constructor also stores itself, so constructing a
 * subclass makes that object the shared instance.
 */
package com.vc.service.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class FirebaseDataHolderBase {

    private static FirebaseDataHolderBase s_Instance;

    public FirebaseDataHolderBase() {
        // Each construction, including a subclass's, replaces the shared instance. This is how a
        // subclass gets returned by GetInstance.
        s_Instance = this;
    }

    public static FirebaseDataHolderBase GetInstance() {
        if (s_Instance == null) {
            s_Instance = new FirebaseDataHolderBase();
        }

        return s_Instance;
    }

    public Intent getPushNotificationIntent() {
        // Always null here, so callers must handle a missing intent.
        return null;
    }

    public Map<String, String> getSilentNotificationData() {
        return null;
    }

    public void restartTracking(Activity activity) {
    }

    public void stopTracking(Activity activity) {
    }

    public void removeData() {
    }

    public void track(Activity activity) {
    }

    public void putLogin(Intent data, String login) {
    }

    public void setPushNotificationData(Map<String, Object> data) {
    }

    public void setSilentNotificationData(Map<String, String> data) {
    }

    public void init(Context context) {
    }
}
