/*
 * Answers a FECC request with the peer id and the CameraControl command, both final and public.
 */
package com.vc.events;

import com.vc.hwlib.video.CameraControl;

public class EventFECCRequestAnswer {
    public final String PeerId;
    public final CameraControl Command;

    public EventFECCRequestAnswer(final String peerId, final CameraControl command) {
        PeerId = peerId;
        Command = command;
    }
}
