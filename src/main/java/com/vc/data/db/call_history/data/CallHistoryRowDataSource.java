/*
 * Supplies rows of call history for the current user to a RowDataSource consumer. Every query goes
 * through the engine's call-history database manager, using the fixed column list. The rows are
 * filtered by the caller's own user id and, when setCallTypeFilter has set a nonzero type, by that
 * call type as well.
 */
package com.vc.data.db.call_history.data;

import android.database.Cursor;

import com.vc.data.contacts.MyProfile;
import com.vc.interfaces.ICallHistoryDatabaseManager;
import com.vc.interfaces.RowDataSource;
import com.vc.model.VCEngine;

public class CallHistoryRowDataSource implements RowDataSource {

    /**
     * COLLATE NOCASE makes the match on the caller's own user id ignore letter case.
     */
    private static final String SELECTION = "my_user_id COLLATE NOCASE = ?";
    private static final String FILTER_SELECTION = SELECTION + " AND call_type = ?";
    private static final String[] PROJECTION = {
            "_id",
            "call_type",
            "user_id",
            "user_name",
            "call_time",
            "notify_type"
    };

    /**
     * 0 means no call-type filter. Any other value is compared to call_type as a string.
     */
    private int mCallTypeFilter;
    /**
     * The two argument arrays are reused and overwritten on every query, so a returned array must
     * not be kept across calls.
     */
    private final String[] mSelectionArgs = new String[1];
    private final String[] mFilterSelectionArgs = new String[2];

    private ICallHistoryDatabaseManager getCallDbManager() {
        return VCEngine.getManagers().getData().getCallDbManager();
    }

    private String getSelection() {
        if (mCallTypeFilter == 0) {
            return SELECTION;
        } else {
            return FILTER_SELECTION;
        }
    }

    private String[] getSelectionArgs() {
        // The user id is read again on each query, so a change of profile shows up on the next
        // call.
        final String id = MyProfile.getMyId();
        mSelectionArgs[0] = id;

        mFilterSelectionArgs[0] = id;
        // For example, filter 3 gives the arguments {myId, "3"}, which are bound to
        // FILTER_SELECTION.
        mFilterSelectionArgs[1] = Integer.toString(mCallTypeFilter);

        if (mCallTypeFilter == 0) {
            return mSelectionArgs;
        } else {
            return mFilterSelectionArgs;
        }
    }

    @Override
    public Cursor getRowById(long id) {
        final ICallHistoryDatabaseManager manager = getCallDbManager();
        return manager.getCallsHistoryRow(PROJECTION, id);
    }

    @Override
    public Cursor getRowByOffset(int offset) {
        // Offset is a position within the filtered result set.
        final ICallHistoryDatabaseManager manager = getCallDbManager();
        return manager.getCallsHistoryRow(PROJECTION, getSelection(), getSelectionArgs(), offset);
    }

    @Override
    public int getRowCount() {
        final ICallHistoryDatabaseManager manager = getCallDbManager();
        return manager.getCallsHistoryCount(getSelection(), getSelectionArgs());
    }

    @Override
    public Cursor getRowIds() {
        final ICallHistoryDatabaseManager manager = getCallDbManager();
        return manager.getCallsHistoryIds(getSelection(), getSelectionArgs());
    }

    /**
     * Takes effect on the next getRowCount, getRowIds or getRowByOffset call. Cursors already
     * returned are not changed.
     */
    public void setCallTypeFilter(final int callTypeFilter) {
        mCallTypeFilter = callTypeFilter;
    }

}
