/*
 * Builds the NFC push message: a text record holding the user's own id, followed by an application
 * record naming this app's package.
 */
package com.vc.model;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import com.vc.data.contacts.MyProfile;

public class NdefMessageCallback implements NfcAdapter.CreateNdefMessageCallback {

    @Override
    public NdefMessage createNdefMessage(NfcEvent nfcEvent) {
        String peerId = MyProfile.getMyId();
        NdefRecord[] list = new NdefRecord[2];

        short tnf = NdefRecord.TNF_WELL_KNOWN;
        byte[] type = NdefRecord.RTD_TEXT;
        byte[] id = null;

        // The record has no id, and its payload is the own id's bytes in the platform default
        // charset.
        NdefRecord adRecord1 = new NdefRecord(tnf, type, id, peerId.getBytes());
        list[0] = adRecord1;
        list[1] = NdefRecord.createApplicationRecord(VCEngine.appInfo().getAppCtx().getApplicationContext().getPackageName());

        return new NdefMessage(list);
    }
}
