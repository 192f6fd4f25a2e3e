/*
 * Event payload for a content page: the InstanceInfo concerned, its ContentType and a Force flag,
 * all fixed at construction.
 */
package com.vc.events.layout;

import com.vc.data.contacts.InstanceInfo;
import com.vc.jnilib.data.ContentType;

public class EventContentPage {

    public final InstanceInfo Info;
    public final ContentType Type;
    public final boolean Force;

    public EventContentPage(InstanceInfo i, ContentType t, boolean force) {
        this.Info = i;
        this.Type = t;
        this.Force = force;
    }

}
