package com.vc.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vc.data.enums.CallHistoryRow;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.data.metadata.databases.CallsHistory;
import com.vc.interfaces.ICallHistoryDatabaseManager;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.SqlQueryLogHelper;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;

/**
 * Stores and queries the "calls" table; every public method first gets the shared open helper and
 * returns early (nothing, 0, null or an empty list) when it is null.
 */
public class CallsHistoryDatabaseManager implements ICallHistoryDatabaseManager
{
    private static final String TAG = CallsHistoryDatabaseManager.class.getSimpleName();
    private static final boolean PRINT_LOG = false;

    private static final String ZERO = "0";
    private static final String APP = "1";

    /**
     * Rows with notify_type above the bound argument still need some notification;
     * WHERE_NOTIFY_ARG selects every notified row, WHERE_NOTIFY_ARG_APP only those above the APP
     * level value used here.
     */
    private static final String WHERE_NOTIFY = "notify_type > ?";
    private static final String[] WHERE_NOTIFY_ARG = new String[]{ZERO};
    private static final String[] WHERE_NOTIFY_ARG_APP = new String[]{APP};
    /**
     * COLLATE NOCASE makes user id matching case-insensitive, so "Bob" and "bob" count as the same
     * owner.
     */
    private static final String SELECTION_NOTIFY_MY_USER_ID = "notify_type > ? AND my_user_id COLLATE NOCASE = ?";
    private static final String SELECTION_MY_USER_ID = "my_user_id COLLATE NOCASE = ?";
    private static final String SELECTION_USER_ID = "user_id COLLATE NOCASE = ?";
    private static final String SELECTION_CALL_HISTORY_ROW_ID = "_id = ?";

    /**
     * Used as the SQL LIMIT clause "offset,1": position 5 gives "5,1", the sixth row only.
     */
    private static final String LIMIT_FORMAT = "%s,1";

    private static final String[] ID_COLUMNS = new String[]{"_id"};
    private static final String[] COUNT_COLUMNS = new String[]{"count(_id)"};

    private CallsHistoryDatabaseOpenHelper getCallDbHelper()
    {
        return CallsHistoryDatabaseOpenHelper.getInstance(VCEngine.appInfo().getAppCtx());
    }

    @Override
    public void addCall(CallTypes callType, String myPeerId, String peerId, String peersName, long timeCallStart, boolean withNotification)
    {
        AppLogger.e(TAG, "addCall");
        SQLiteOpenHelper sqLiteOpenHelper = getCallDbHelper();
        // Rows without an owner id are never stored; every read filters by my_user_id.
        if (myPeerId == null || myPeerId.length() <= 0)
        {
            return;
        }
        // Notified calls start at the highest visibility level; the clear methods later lower it
        // step by step.
        final int notificationType = (withNotification ? NotifyVisibilityType.APP_AND_STATUS_BAR : NotifyVisibilityType.NONE).toInt();

        ContentValues values = new ContentValues();
        values.put("call_type", callType.toInt());
        values.put("my_user_id", myPeerId);
        values.put("user_id", peerId);
        values.put("user_name", peersName);
        values.put("call_time", timeCallStart);
        values.put("notify_type", notificationType);

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            db.insert("calls", null, values);
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Lowers rows above the value "1" down to APP, so notifications leave the status bar but stay
     * visible in the app.
     */
    public void clearAboveAppNotifications()
    {
        final SQLiteOpenHelper helper = getCallDbHelper();
        if (helper == null)
        {
            return;
        }

        final ContentValues values = new ContentValues();
        values.put("notify_type", NotifyVisibilityType.APP.toInt());
        helper.getWritableDatabase().update("calls", values, WHERE_NOTIFY, WHERE_NOTIFY_ARG_APP);
    }

    @Override
    public void clearAllUsersCallHistory()
    {
        //clear
        SQLiteOpenHelper sqLiteOpenHelper = getCallDbHelper();
        if (sqLiteOpenHelper == null)
        {
            return;
        }
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

        // The table is dropped and recreated before the exception, so the history is already gone
        // when the caller sees it thrown.
        db.execSQL(CallsHistory.Tables.Calls.DROP_QUERY);
        db.execSQL(CallsHistory.Tables.Calls.CREATE_QUERY);
        throw new IllegalStateException("Clear call history should not be called in this version");
    }

    /**
     * Unlike clearAboveAppNotifications, this matches every row with notify_type above 0.
     */
    public void clearCallStatusBarNotifications()
    {
        final SQLiteOpenHelper helper = getCallDbHelper();
        if (helper == null)
        {
            return;
        }

        final ContentValues values = new ContentValues();
        values.put("notify_type", NotifyVisibilityType.APP.toInt());
        helper.getWritableDatabase().update("calls", values, WHERE_NOTIFY, WHERE_NOTIFY_ARG);
    }

    @Override
    public void clearMissedFromUser(String userId)
    {
        SQLiteOpenHelper sqLiteOpenHelper = getCallDbHelper();
        if (sqLiteOpenHelper == null)
        {
            return;
        }
        if (userId == null || userId.isEmpty())
        {
            return;
        }

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("notify_type", NotifyVisibilityType.NONE.toInt());
        db.beginTransaction();
        try
        {
            // Only calls from this peer that still carry a notification are reset; args follow
            // placeholder order, user id first, then "0".
            db.update("calls", values, SELECTION_USER_ID + " and " + WHERE_NOTIFY, new String[]{userId, ZERO});
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    @Override
    public void clearUserCallHistory(String myPeerId)
    {
        SQLiteOpenHelper helper = getCallDbHelper();
        if (helper == null)
        {
            return;
        }

        if (myPeerId == null || myPeerId.isEmpty())
        {
            return;
        }

        // Like the other queries, this match is case-insensitive through COLLATE NOCASE.
        helper.getWritableDatabase().delete("calls", SELECTION_MY_USER_ID, new String[]{myPeerId});
    }

    @Override
    public void configureManager()
    {

    }

    @Override
    protected void finalize() throws Throwable
    {
        if (!VCEngine.getConfig().isPlayMarketRelease)
        {
            AppLogger.i(TAG, "Finalize");
        }
        super.finalize();
    }

    @Override
    public int getCallsHistoryCount(String selection, String[] selectionArgs)
    {
        SQLiteOpenHelper sqLiteOpenHelper = getCallDbHelper();
        int count = 0;
        // A null argument array returns 0 without querying, even when the selection has no
        // placeholders.
        if (sqLiteOpenHelper == null || selectionArgs == null)
        {
            return count;
        }
        TraceHelper.printTraceMethodName(PRINT_LOG);

        final String[] columns = COUNT_COLUMNS;
        SqlQueryLogHelper.query(PRINT_LOG, "calls", columns, selection, selectionArgs, null, null, null);

        Cursor cursor = null;
        try
        {
            // Any query failure is swallowed and reported as a count of 0.
            cursor = sqLiteOpenHelper.getReadableDatabase().query("calls", columns, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst())
            {
                count = cursor.getInt(0);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * The caller owns and must close the returned cursor; ids come newest call first.
     */
    @Override
    public Cursor getCallsHistoryIds(String selection, String[] selectionArgs)
    {
        SQLiteOpenHelper sqLiteOpenHelper = getCallDbHelper();
        if (sqLiteOpenHelper == null)
        {
            return null;
        }
        TraceHelper.printTraceMethodName(PRINT_LOG);

        final String[] columns = ID_COLUMNS;
        SqlQueryLogHelper.query(PRINT_LOG, "calls", columns, selection, selectionArgs, null, null, "call_time DESC", null);
        return sqLiteOpenHelper.getReadableDatabase().query("calls", columns, selection, selectionArgs, null, null, "call_time DESC", null);
    }

    @Override
    public Cursor getCallsHistoryRow(String[] columns, long callHistoryRowId)
    {
        SQLiteOpenHelper sqLiteOpenHelper = getCallDbHelper();
        if (sqLiteOpenHelper == null)
        {
            return null;
        }
        final String selection = SELECTION_CALL_HISTORY_ROW_ID;
        final String[] selectionArgs = new String[]{String.valueOf(callHistoryRowId)};

        TraceHelper.printTraceMethodName(PRINT_LOG);
        SqlQueryLogHelper.query(PRINT_LOG, "calls", columns, selection, selectionArgs, null, null, "call_time DESC", null);
        return sqLiteOpenHelper.getReadableDatabase().query("calls", columns, selection, selectionArgs, null, null, "call_time DESC", null);
    }

    @Override
    public Cursor getCallsHistoryRow(String[] columns, String selection, String[] selectionArgs, int positionRow)
    {
        SQLiteOpenHelper sqLiteOpenHelper = getCallDbHelper();
        if (sqLiteOpenHelper == null)
        {
            return null;
        }
        // Combined with the same descending order as getCallsHistoryIds, positionRow indexes that
        // id list.
        final String limit = String.format(LIMIT_FORMAT, positionRow);

        TraceHelper.printTraceMethodName(PRINT_LOG);
        SqlQueryLogHelper.query(PRINT_LOG, "calls", columns, selection, selectionArgs, null, null, "call_time DESC", limit);
        return sqLiteOpenHelper.getReadableDatabase().query("calls", columns, selection, selectionArgs, null, null, "call_time DESC", limit);
    }

    @Override
    public int getCallsHistoryCount(String myPeerId, String peerId, CallHistoryRow callFilter)
    {
        SQLiteOpenHelper sqLiteOpenHelper = getCallDbHelper();
        if (sqLiteOpenHelper == null)
        {
            return 0;
        }
        if (myPeerId == null || myPeerId.length() <= 0)
        {
            return 0;
        }
        int count = 0;
        Cursor cursor = null;
        String selection = null;
        String[] selectionArgs = null;

        // A filter value other than UNREAD or ANY leaves selection and args null, so the owner
        // filter is dropped.
        switch (callFilter)
        {
            case UNREAD:
                selection = SELECTION_NOTIFY_MY_USER_ID;
                selectionArgs = new String[]{ZERO, myPeerId};
                break;
            case ANY:
                selection = SELECTION_MY_USER_ID;
                selectionArgs = new String[]{myPeerId};
                break;
        }

        if (peerId != null && peerId.length() > 0)
        {
            // concatenateWhere wraps both parts in parentheses and joins them with AND; the peer
            // id arg is appended last to match.
            selection = DatabaseUtils.concatenateWhere(selection, SELECTION_USER_ID);
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{peerId});
        }

        TraceHelper.printTraceMethodName(PRINT_LOG);

        final String[] columns = COUNT_COLUMNS;
        SqlQueryLogHelper.query(PRINT_LOG, "calls", columns, selection, selectionArgs, null, null, null, null);

        try
        {
            // Unlike the other count overload, exceptions here propagate to the caller.
            cursor = sqLiteOpenHelper.getReadableDatabase().query("calls", columns, selection, selectionArgs, null, null, null, null);
            if (cursor.moveToFirst())
            {
                count = cursor.getInt(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public ArrayList<String> getMissedPeers(String myPeerId)
    {
        ArrayList<String> result = new ArrayList<String>();
        SQLiteOpenHelper sqLiteOpenHelper = getCallDbHelper();
        if (sqLiteOpenHelper == null)
        {
            return result;
        }
        if (myPeerId == null || myPeerId.length() <= 0)
        {
            return result;
        }
        Cursor cursor = null;
        String[] selectionArgs = new String[]{ZERO, myPeerId};
        final String[] columns = new String[]{"user_id"};
        TraceHelper.printTraceMethodName(PRINT_LOG);
        SqlQueryLogHelper.query(PRINT_LOG, "calls", columns, SELECTION_NOTIFY_MY_USER_ID, selectionArgs, null, null, null);

        try
        {
            // One entry per unread row, so a peer with several unread calls appears several times.
            cursor = sqLiteOpenHelper.getReadableDatabase().query("calls", columns, SELECTION_NOTIFY_MY_USER_ID, selectionArgs, null, null, null);
            if (cursor.moveToFirst())
            {
                do
                {
                    final String userId = cursor.getString(0);
                    result.add(userId);
                }
                while (cursor.moveToNext());
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void markAllCallsAsReaded()
    {
        final SQLiteOpenHelper helper = getCallDbHelper();
        if (helper == null)
        {
            return;
        }

        final ContentValues values = new ContentValues();
        values.put("notify_type", NotifyVisibilityType.NONE.toInt());
        // Sets every notified row to NONE, clearing both app and status bar visibility.
        helper.getWritableDatabase().update("calls", values, WHERE_NOTIFY, WHERE_NOTIFY_ARG);
    }

    @Override
    public void multipleAddCallTest(int count, CallTypes callType, String myPeerId, String peerId, String peersName, long timeCallStart, boolean withNotification)
    {
        SQLiteOpenHelper sqLiteOpenHelper = getCallDbHelper();
        if (sqLiteOpenHelper == null)
        {
            return;
        }
        if (myPeerId == null || myPeerId.length() <= 0)
        {
            return;
        }
        final int notificationType = (withNotification ? NotifyVisibilityType.APP_AND_STATUS_BAR : NotifyVisibilityType.NONE).toInt();

        ContentValues values = new ContentValues();
        values.put("call_type", callType.toInt());
        values.put("my_user_id", myPeerId);
        values.put("user_id", peerId);
        values.put("user_name", peersName);
        values.put("call_time", timeCallStart);
        values.put("notify_type", notificationType);

        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        // One transaction wraps all inserts, so either all count copies are committed or none.
        db.beginTransaction();
        try
        {
            for (int i = 0; i < count; i++)
            {
                db.insert("calls", null, values);
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    @Override
    public void startManager()
    {

    }


    @Override
    public void stopManager()
    {

    }
}
