/*
 * Carries the AttachType to switch to, fixed once the event is built.
 */
package com.vc.events;

import com.vc.data.enums.AttachType;

public class EventChangeAttachView {
    public final AttachType type;

    public EventChangeAttachView(final AttachType type) {
        this.type = type;
    }
}
