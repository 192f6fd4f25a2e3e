/*
 * Delivers a list of CallInfo items; the getter returns the very list given to the constructor.
 */
package com.vc.events;

import com.vc.intent.CallInfo;

import java.util.List;

public class EventCallListLoaded {

    List<CallInfo> callInfoList;

    public List<CallInfo> getCallInfoList() {
        return callInfoList;
    }

    public EventCallListLoaded(List<CallInfo> list) {
        callInfoList = list;
    }

}
