/*
 * Wraps one CallInfoJni in a package-private, non-final field that getCallInfo reads.
 */
package com.vc.intent;

import com.vc.jnilib.data.CallInfoJni;

public class EventCallAdded {
    CallInfoJni callInfo;

    public EventCallAdded(final CallInfoJni callInfo) {
        super();
        this.callInfo = callInfo;
    }

    public CallInfoJni getCallInfo() {
        return this.callInfo;
    }
}
