/*
 * Holds the string list from a push message as a process-wide singleton and turns it into an
 * Intent. Index 0 is the message type, index 1 the peer id and index 2 a timeout in seconds.
 */
package com.vc.service.fcm;

import android.content.Intent;

import com.vc.intent.CustomIntent;

import java.util.ArrayList;

public class FirebaseDataHolder {
    private ArrayList<String> data;

    private FirebaseDataHolder() {
    }

    private static class SingletonHolder {
        private static FirebaseDataHolder INSTANCE = new FirebaseDataHolder();
    }

    public static FirebaseDataHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addData(ArrayList<String> data) {
        // The list is stored by reference, so later changes the caller makes to it are seen here.
        this.data = data;
    }

    public Intent getFirebaseData() {
        Intent intent = null;
        if (isNotEmpty()) {
            // Needs at least three elements and a numeric third one. For example, "30" becomes
            // 30000 ms.
            long timeoutSec = Long.parseLong(data.get(2)) * 1000;
            intent = (new Intent().setAction(getAction(data.get(0))).putExtra(CustomIntent.EXTRA_PEER_ID, data.get(1)).putExtra(CustomIntent.TIMEOUT_EXTRA, timeoutSec));
        }
        return intent;
    }

    public boolean isNotEmpty() {
        return data != null && data.size() > 0;
    }

    public ArrayList<String> getStringData() {
        return data;
    }

    private String getAction(String msgType) {
        // "msg" maps to missed messages and "call" to missed calls; any other type yields a null
        // action.
        return msgType.equals("msg") ? CustomIntent.GCM_NOTIFICATION_MISSED_MSGS : msgType.equals("call") ? CustomIntent.GCM_NOTIFICATION_MISSED_CALLS : null;
    }

    public static final long COMPENSATE_TIMEOUT = 5000;

    /**
     * Replaces the list with an empty one so isNotEmpty returns false; a null list stays null.
     */
    public void removeData() {
        if (data != null) {
            data = new ArrayList<String>();
        }
    }
}
