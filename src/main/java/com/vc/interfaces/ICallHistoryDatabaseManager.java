/*
 * Declares reads and writes on stored calls: adding a call, clearing calls for one user or for all
 * users, counting and fetching rows through cursors, listing missed peers and marking every call
 * read.
 */
package com.vc.interfaces;

import android.database.Cursor;
import com.vc.data.enums.CallHistoryRow;
import com.vc.data.enums.CallTypes;
import java.util.ArrayList;

/**
 * The call history database.
 */
public interface ICallHistoryDatabaseManager extends IManagers {
    void addCall(CallTypes callType, String myPeerId, String peerId, String peersName, long timeCallStart, boolean withNotification);
    void clearAllUsersCallHistory();
    void clearMissedFromUser(String userId);
    void clearUserCallHistory(String myPeerId);
    /**
     * There are two forms of this count: this one takes a raw selection with its arguments, and
     * the other takes a pair of peer ids with a CallHistoryRow filter.
     */
    int getCallsHistoryCount(String selection, String[] selectionArgs);
    Cursor getCallsHistoryIds(String selection, String[] selectionArgs);
    Cursor getCallsHistoryRow(String[] columns, long callHistoryRowId);
    Cursor getCallsHistoryRow(String[] columns, String selection, String[] selectionArgs, int positionRow);
    int getCallsHistoryCount(String myPeerId, String peerId, CallHistoryRow callFilter);
    ArrayList<String> getMissedPeers(String myPeerId);
    void markAllCallsAsReaded();
    /**
     * Takes a count in front of the same arguments as addCall.
     */
    void multipleAddCallTest(int count, CallTypes callType, String myPeerId, String peerId, String peersName, long timeCallStart, boolean withNotification);
}
