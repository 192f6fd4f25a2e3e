/*
 * Callback contract that receives a call-state value as a command to act on.
 */
package com.vc.interfaces;

import com.vc.data.enums.CallState;

public interface CallCommandHandler {

    void handleCallCommand(CallState command);
}
