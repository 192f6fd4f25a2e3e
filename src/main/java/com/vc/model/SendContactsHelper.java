/*
 * Sends a contact-alias list to the contacts manager and tracks the progress of that send as a
 * SendAliasToServerState. It keeps the "#mailto:" aliases it sent. It also keeps the aliases later
 * passed to setReceivedAliases. From those two sets, getExcludeEmails works out which sent email
 * addresses came back. sendAliases must run before the result is reported, or the exclusion set
 * stays empty.
 */
package com.vc.model;

import android.text.TextUtils;
import android.util.Pair;

import com.vc.data.enums.SendAliasToServerState;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class SendContactsHelper {

    private static final String TAG = SendContactsHelper.class.getSimpleName();
    private final boolean PRINT_LOG = false;

    /**
     * Both alias sets start as null, which getExcludeEmails treats as "nothing known yet".
     */
    private final AtomicReference<HashSet<String>> mSendedEmailAliases = new AtomicReference<HashSet<String>>(null);
    private final AtomicReference<HashSet<String>> mReceivedAliases = new AtomicReference<HashSet<String>>(null);
    private final AtomicReference<SendAliasToServerState> mSendContactAliasesState
            = new AtomicReference<SendAliasToServerState>(SendAliasToServerState.IDLE);
    private final AtomicLong mAliasSendStartTime = new AtomicLong();

    /**
     * Replaces the stored set on every call with only the aliases that start with "#mailto:".
     * Phone numbers and other aliases are dropped.
     */
    private void saveEmailAliases(Pair<String[], String[]> caInfo) {
        final HashSet<String> sendedEmailAliases = new HashSet<>();
        String[] aliases = caInfo.first;
        for (String alias : aliases) {
            if (alias.startsWith("#mailto:")) {
                sendedEmailAliases.add(alias);
            }
        }
        mSendedEmailAliases.set(sendedEmailAliases);
    }

    public HashSet<String> getExcludeEmails() {
        HashSet<String> excludeEmails = new HashSet<>();
        HashSet<String> sendedAliases = mSendedEmailAliases.get();
        HashSet<String> receivedAliases = mReceivedAliases.get();

        if (sendedAliases != null && receivedAliases != null) {
            for (String receivedAlias : receivedAliases) {
                if (sendedAliases.contains(receivedAlias)) {
                    receivedAlias = receivedAlias.replace("#mailto:", "");
                    // A bare "#mailto:" would become an empty string, so it is skipped.
                    if (!TextUtils.isEmpty(receivedAlias)) {
                        excludeEmails.add(receivedAlias);
                    }
                }
            }
        }
        return excludeEmails;
    }

    public void resetSendAliasToServerState() {
        mSendContactAliasesState.set(SendAliasToServerState.IDLE);
    }

    /**
     * Records the email aliases first, so they are kept even when nothing is sent. A non-empty
     * alias array moves the state to SENDING, stamps the start time and returns true. An empty
     * array clears any earlier received aliases, finishes with TASK_FINISHED_NO_CONTACTS and
     * returns false.
     */
    public boolean sendAliases(Pair<String[], String[]> caInfo) {
        boolean isAliasesSended = false;
        saveEmailAliases(caInfo);
        if (caInfo.first.length > 0) {
            // send contact aliases to server
            mSendContactAliasesState.set(SendAliasToServerState.SENDING);
            mAliasSendStartTime.set(System.currentTimeMillis());
            VCEngine.getManagers().getData().getContactsManager().AddToExternalContacts(caInfo.first, caInfo.second);
            isAliasesSended = true;
        } else {
            mReceivedAliases.set(null);
            mSendContactAliasesState.set(SendAliasToServerState.TASK_FINISHED_NO_CONTACTS);
        }
        return isAliasesSended;
    }

    /**
     * Stores the aliases and marks the task finished in one step. Until this is called, the state
     * stays SENDING.
     */
    public void setReceivedAliases(HashSet<String> mAliases) {
        mReceivedAliases.set(mAliases);
        mSendContactAliasesState.set(SendAliasToServerState.TASK_FINISHED);
    }
}
