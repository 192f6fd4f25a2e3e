/*
 * Event reporting a dialog button press. It holds a caller-supplied Bundle and which of three
 * outcomes occurred: POSITIVE, NEGATIVE or CANCEL. Both values are fixed at construction and read
 * through getters.
 */
package com.vc.events;

import android.os.Bundle;

public class EventDialogButtonClick {
    private final Bundle bundle;
    private final DialogClickAction click;

    public EventDialogButtonClick(Bundle bundle, DialogClickAction click) {
        this.bundle = bundle;
        this.click = click;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public DialogClickAction getClick() {
        return this.click;
    }

    public enum DialogClickAction {
        POSITIVE, NEGATIVE, CANCEL;

        DialogClickAction() {
        }
    }
}
