/*
 * Wraps a list of CallInfo; the getter returns the very list the constructor was given, not a
 * copy.
 */
package com.vc.intent;

import java.util.List;

public class EventCallListLoaded {
    List<CallInfo> callInfoList;

    public EventCallListLoaded(List<CallInfo> callInfoList) {
        this.callInfoList = callInfoList;
    }

    public List<CallInfo> getCallInfoList() {
        return this.callInfoList;
    }
}
