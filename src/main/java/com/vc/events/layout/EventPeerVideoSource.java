/*
 * Event payload describing a peer's video: the peer's instance id string, its VideoSourceType, a
 * portrait flag and the PeerSlotRenderMode to draw it with, all set once by the constructor.
 */
package com.vc.events.layout;

import com.vc.jnilib.data.PeerSlotRenderMode;
import com.vc.jnilib.data.VideoSourceType;

public class EventPeerVideoSource {

    public final String InstanceId;
    public final VideoSourceType Source;
    public final boolean Portrait;
    public final PeerSlotRenderMode RenderMode;

    public EventPeerVideoSource(String instanceId, VideoSourceType s, boolean portrait, PeerSlotRenderMode renderMode) {
        this.InstanceId = instanceId;
        this.Source = s;
        this.Portrait = portrait;
        this.RenderMode = renderMode;
    }

}
