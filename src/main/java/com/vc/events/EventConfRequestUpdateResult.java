/*
 * Reports the outcome of a conference update request: the conference id, which UpdateConfRequest
 * was made and the UpdateConfResult returned.
 */
package com.vc.events;

import com.vc.data.enums.UpdateConfRequest;
import com.vc.data.enums.UpdateConfResult;

public class EventConfRequestUpdateResult {
    public final String ConfId;
    public final UpdateConfResult Result;
    public final UpdateConfRequest Request;

    public EventConfRequestUpdateResult(final String confId, final UpdateConfResult result, final UpdateConfRequest request) {
        ConfId = confId;
        Result = result;
        Request = request;
    }
}
