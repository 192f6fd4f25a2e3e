/*
 * Carries a list of ABPhoneItem in a package-private field, and getResult returns that same list.
 */
package com.vc.events;

import com.vc.data.contacts.abitems.ABPhoneItem;

import java.util.List;

public class EventPeerPhonesReceived {

    public EventPeerPhonesReceived(List<ABPhoneItem> result) {
        this.result = result;
    }

    List<ABPhoneItem> result;

    public List<ABPhoneItem> getResult() {
        return result;
    }
}
