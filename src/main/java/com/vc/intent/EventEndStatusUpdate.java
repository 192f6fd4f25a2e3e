package com.vc.intent;

import java.util.HashMap;

/**
 * The statuses of a batch of peers have been applied: peer id to its new status code.
 */
public class EventEndStatusUpdate {
    private final HashMap<String, Integer> mResult;

    public EventEndStatusUpdate(HashMap<String, Integer> result) {
        mResult = result;
    }

    public HashMap<String, Integer> getResult() {
        return mResult;
    }
}
