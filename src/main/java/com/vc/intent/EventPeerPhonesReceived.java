package com.vc.intent;

import android.util.Pair;

import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PhoneDescription;

import java.util.List;

/**
 * The dialer list: one pair per contact phone, and the recent phone calls.
 */
public class EventPeerPhonesReceived {

    private final List<Pair<PeerDescription, PhoneDescription>> result;

    public EventPeerPhonesReceived(List<Pair<PeerDescription, PhoneDescription>> result) {
        this.result = result;
    }

    public List<Pair<PeerDescription, PhoneDescription>> getResult() {
        return result;
    }
}
