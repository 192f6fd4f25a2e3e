/*
 * Pairs a CallInfoJni record with an optional TerminationCause, both set only by the constructors
 * and read through getters.
 */
package com.vc.events;

import com.vc.data.enums.TerminationCause;
import com.vc.jnilib.data.CallInfoJni;

public class EventCallAdded {

    CallInfoJni callInfo;
    TerminationCause terminationCause;

    public EventCallAdded(CallInfoJni callInfo, TerminationCause terminationCause) {
        this.callInfo = callInfo;
        this.terminationCause = terminationCause;
    }

    public CallInfoJni getCallInfo() {
        return callInfo;
    }

    public TerminationCause getTerminationCause() {
        return terminationCause;
    }

    /**
     * Leaves terminationCause null, so readers of events built this way must handle a null cause.
     */
    public EventCallAdded(CallInfoJni callInfo) {
        this.callInfo = callInfo;
    }

}
