package com.vc.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vc.data.enums.CallTypes;
import com.vc.data.metadata.databases.CallsHistory;
import com.vc.utils.db.QueryBuilder;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide helper for the "calls_history" database, schema version 7.
 */
public class CallsHistoryDatabaseOpenHelper extends SQLiteOpenHelper
{
    private static final String TAG = CallsHistoryDatabaseOpenHelper.class.getSimpleName();
    private static final AtomicReference<CallsHistoryDatabaseOpenHelper> INSTANCE_REF = new AtomicReference<>();

    /**
     * Old rows are copied with notify_type '0', so upgraded history carries no pending
     * notifications.
     */
    private static final String SQL_UPGRADE_CALL_HISTORY_TO_7V = "INSERT INTO calls (call_type, my_user_id, user_id, user_name, call_time, notify_type) SELECT call_type, my_user_id, user_id, user_name, call_time, '0' FROM tmp_calls";


    private CallsHistoryDatabaseOpenHelper(Context context)
    {
        super(context,
                "calls_history",
                null,
                7);
    }

    /**
     * Call type ids are the enum's toInt values; duplicates would make the insert fail for that
     * row.
     */
    private void createCallTypeTable(SQLiteDatabase db)
    {
        db.execSQL(CallsHistory.Tables.CallType.CREATE_QUERY);
        //fill calls type table
        final CallTypes[] allCallTypes = CallTypes.values();
        for (CallTypes type : allCallTypes)
        {
            ContentValues values = new ContentValues();
            values.put("_id", type.toInt());
            values.put("name", type.toString());
            db.insert("calls_type", null, values);
        }
    }

    /**
     * Synchronized, so only one helper is ever built and stored.
     */
    public static synchronized CallsHistoryDatabaseOpenHelper getInstance(Context context)
    {
        CallsHistoryDatabaseOpenHelper instance = INSTANCE_REF.get();
        if (instance == null)
        {
            try
            {
                instance = new CallsHistoryDatabaseOpenHelper(context);
                // Opening now forces onCreate/onUpgrade, so a broken file is caught here and not
                // on first use.
                instance.getWritableDatabase();
            }
            catch (Exception e)
            {
                AppLogger.printStackTraceI(e);
                // If opening fails, the database file is deleted and opened once more; a second
                // failure stores null, so the next call retries.
                context.deleteDatabase("calls_history");
                instance = new CallsHistoryDatabaseOpenHelper(context);
                try
                {
                    instance.getWritableDatabase();
                }
                catch (Exception e1)
                {
                    AppLogger.printStackTraceI(e1);
                    instance = null;
                }
            }
            INSTANCE_REF.set(instance);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        createCallTypeTable(db);

        //create calls table
        db.execSQL(CallsHistory.Tables.Calls.CREATE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Downgrade normally goes through onDowngrade, so this branch guards direct calls only.
        if (oldVersion > newVersion)
        {
            throw new IllegalStateException("Old db version = " + oldVersion + " higher than new version = " + newVersion);
        }
        else if (oldVersion < 7)
        {
            // Versions 3 to 6 keep their rows by renaming the table; versions 1 and 2 lose their
            // history.
            if (oldVersion > 2 && oldVersion < 7)
            {
                //save calls history data
                try
                {
                    db.execSQL("ALTER TABLE calls RENAME TO tmp_calls");
                    //create calls table
                    db.execSQL(CallsHistory.Tables.Calls.CREATE_QUERY);

                    //restore calls history data from tmp_calls
                    db.execSQL(SQL_UPGRADE_CALL_HISTORY_TO_7V);
                    //delete tmp_calls
                    db.execSQL(QueryBuilder.dropTableQuery("tmp_calls"));
                }
                catch (Exception e)
                {
                    // A failed migration is logged and rethrown, so the upgrade is rolled back.
                    AppLogger.printStackTraceI(e);
                    throw e;
                }
            }
            else
            {
                db.execSQL(CallsHistory.Tables.Calls.DROP_QUERY);
                db.execSQL(CallsHistory.Tables.Calls.CREATE_QUERY);
            }
            // The call type table is always rebuilt so its rows match the current enum.
            db.execSQL(CallsHistory.Tables.CallType.DROP_QUERY);
            createCallTypeTable(db);
        }
    }
}
