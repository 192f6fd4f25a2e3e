/*
 * Carries one final AttachType, fixed at construction and readable directly.
 */
package com.vc.intent;

import com.vc.data.enums.AttachType;

public class EventChangeAttachView {

    public final AttachType type;

    public EventChangeAttachView(AttachType type) {
        this.type = type;
    }
}
