package com.vc.intent;

import com.vc.hwlib.audio.AudioDevicePair;

/**
 * Result of an echo test: failed, or its result and the measured offset.
 */
public class EventEchoTestResult {

    public final boolean Error;
    public final AudioDevicePair.EchoTestResult Result;
    public final int Offset;

    public EventEchoTestResult(boolean error, AudioDevicePair.EchoTestResult result, int offset) {
        Error = error;
        Result = result;
        Offset = offset;
    }
}
