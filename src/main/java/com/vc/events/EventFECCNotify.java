/*
 * Pairs a peer id with a CameraControl command, both final and public, for FECC notices.
 */
package com.vc.events;

import com.vc.hwlib.video.CameraControl;

public class EventFECCNotify {
    public final String PeerId;
    public final CameraControl Command;

    public EventFECCNotify(final String peerId, final CameraControl command) {
        PeerId = peerId;
        Command = command;
    }
}
