/*
 * Opens the on-device SQLite database that stores chat messages and chat pages, and keeps one
 * shared helper for it. getInstance builds the helper and opens the database at once. If that
 * fails, it deletes the database file and tries once more. The helper it stores, which may be
 * null, is returned to callers. The framework calls onCreate to build both tables from the CREATE
 * statements, and calls onUpgrade to bring a file from an older schema up to version 10. It does
 * this either by rebuilding the tables or by adding the columns that version lacked.
 */
package com.vc.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vc.data.metadata.databases.ChatsHistory;
import com.vc.data.metadata.databases.ChatsHistory.Tables.ChatHistoryTable;
import com.vc.data.metadata.databases.ChatsHistory.Tables.ChatHistoryTable.Columns;
import com.vc.data.metadata.databases.ChatsHistory.Tables.ChatPageTable;
import com.vc.utils.log.AppLogger;

import java.util.concurrent.atomic.AtomicReference;

public class ChatHistoryDatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = ChatHistoryDatabaseOpenHelper.class.getSimpleName();
    /**
     * Only gates the upgrade log line in onUpgrade; nothing in this class changes it.
     */
    private static boolean PRINT_LOG = false;

    /**
     * Read and written only inside the synchronized getInstance. It is left null when both open
     * attempts fail, so the next call tries again.
     */
    private static final AtomicReference<ChatHistoryDatabaseOpenHelper> INSTANCE_REF = new AtomicReference<>();

    /**
     * _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid. Every other column except the
     * date has a default, so an insert may omit it. IF NOT EXISTS lets createTables run again on a
     * database that already has this table.
     */
    private static final String SQL_CREATE_MESSAGES_HISTORY
            = "CREATE TABLE IF NOT EXISTS " + ChatHistoryTable.NAME + " ("
            + Columns._ID + " INTEGER PRIMARY KEY,"
            + Columns.DATE_OF_RECEIPT + " INTEGER,"
            + Columns.SENDER_ID + " TEXT DEFAULT '',"
            + Columns.RECIPIENT_ID + " TEXT DEFAULT '',"
            + Columns.MESSAGE_TEXT + " TEXT DEFAULT '',"
            + Columns.CHAT_ID + " TEXT DEFAULT '',"
            + Columns.IS_MULTI_RECIPIENT + " BOOLEAN DEFAULT 0,"
            + Columns.IS_OUTGOING + " BOOLEAN DEFAULT 0,"
            + Columns.IS_SENT + " BOOLEAN DEFAULT 0,"
            + Columns.IS_READED + " BOOLEAN DEFAULT 0,"
            + Columns.NOTIFY_TYPE + " INTEGER DEFAULT 0,"
            + Columns.IS_BUZZED + " BOOLEAN DEFAULT 0"
            + ");";

    /**
     * AUTOINCREMENT makes SQLite never reuse the id of a deleted page. The last-show date has no
     * default and is NULL when an insert omits it.
     */
    private static final String SQL_CREATE_CHAT_PAGES
            = "CREATE TABLE IF NOT EXISTS " + ChatPageTable.NAME + " ("
            + ChatPageTable.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + ChatPageTable.Columns.OWNER + " TEXT DEFAULT '',"
            + ChatPageTable.Columns.INTERLOCUTOR + " TEXT DEFAULT '',"
            + ChatPageTable.Columns.CHAT_ID + " TEXT DEFAULT '',"
            + ChatPageTable.Columns.CHAT_TITLE + " TEXT DEFAULT '',"
            + ChatPageTable.Columns.LAST_SHOW_DATE + " INTEGER,"
            + ChatPageTable.Columns.IS_MULTI_RECIPIENT + " BOOLEAN DEFAULT 0,"
            + ChatPageTable.Columns.IS_OPENED + " BOOLEAN DEFAULT 0"
            + ");";

    /**
     * Private, so getInstance is the only way to get a helper. Passing a null cursor factory
     * selects the default cursors.
     */
    private ChatHistoryDatabaseOpenHelper(Context context) {
        super(context, ChatsHistory.DATABASE_NAME, null, ChatsHistory.DATABASE_VERSION);
    }

    /**
     * Each statement sits in its own try, so a failure on the message table still lets the page
     * table be created. Errors are only logged, so onCreate and the old-schema rebuild finish even
     * if a table could not be made.
     */
    private void createTables(SQLiteDatabase db) {
        try {
            db.execSQL(SQL_CREATE_MESSAGES_HISTORY);
        } catch (Exception e) {
            AppLogger.w(TAG, "Error create or upgrade database: " + e.getMessage());
        }
        try {
            db.execSQL(SQL_CREATE_CHAT_PAGES);
        } catch (Exception e) {
            AppLogger.w(TAG, "Error create or upgrade database: " + e.getMessage());
        }
    }

    /**
     * Returns the shared helper, or null when the database cannot be opened even after deleting
     * the file. Synchronized, so only one helper is ever built and stored.
     */
    public static synchronized ChatHistoryDatabaseOpenHelper getInstance(Context context) {
        // Fast path: once a helper is stored, later calls return it without opening anything.
        ChatHistoryDatabaseOpenHelper result = INSTANCE_REF.get();
        if (result == null) {
            try {
                result = new ChatHistoryDatabaseOpenHelper(context);
                // Forces the open now, which runs onCreate or onUpgrade, so a broken file or
                // failed migration shows up here rather than at the first query.
                result.getWritableDatabase();
            } catch (Exception e) {
                AppLogger.printStackTraceI(e);
                // Recovery throws away all stored history. The fresh file then goes through
                // onCreate on the retry below.
                context.deleteDatabase(ChatsHistory.DATABASE_NAME);
                result = new ChatHistoryDatabaseOpenHelper(context);
                try {
                    result.getWritableDatabase();
                } catch (Exception e2) {
                    AppLogger.printStackTraceI(e2);
                    // Second failure: give up and report null to the caller.
                    result = null;
                }
            }
            // Stored even when null, so the fast path is skipped next time and a new attempt is
            // made.
            INSTANCE_REF.set(result);
        }
        return result;
    }

    @Override public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (PRINT_LOG)
            AppLogger.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);

        // Rejects a version pair where the stored schema is newer than this code expects.
        if (oldVersion > newVersion) {
            throw new IllegalStateException("Old db version = " + oldVersion + " higher than new version = " + newVersion);
        }

        // The branches are tested in ascending order, so each one covers a range from the previous
        // bound up to its own. For example, oldVersion 7 fails <5 and <7 and takes the <8 branch.
        // Each branch requires newVersion 10, so any other target leaves the schema as it is.
        if (oldVersion < 5 && newVersion == 10) {
            // Schemas older than 5 are not migrated: the message and chat page tables are rebuilt
            // empty.
            db.execSQL("DROP TABLE IF EXISTS " + ChatHistoryTable.NAME);
            db.execSQL("DROP TABLE IF EXISTS " + ChatPageTable.NAME);
            createTables(db);
        } else if (oldVersion < 7 && newVersion == 10) {
            // Versions 5 and 6 get eight new columns: five on chat_history (already_read onward)
            // and three on chat_pages. Each later branch drops columns from the front of this
            // list.
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.IS_READED + " BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.NOTIFY_TYPE + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.CHAT_ID + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.IS_MULTI_RECIPIENT + " BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.IS_BUZZED + " BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatPageTable.NAME + " ADD COLUMN " + ChatPageTable.Columns.IS_MULTI_RECIPIENT + " BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatPageTable.NAME + " ADD COLUMN " + ChatPageTable.Columns.CHAT_ID + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + ChatPageTable.NAME + " ADD COLUMN " + ChatPageTable.Columns.CHAT_TITLE + " TEXT DEFAULT ''");

            // page_opened rows holding the text 'TRUE' are rewritten with the Boolean true, which
            // Android binds as 1.
            ContentValues values = new ContentValues();
            values.put(ChatPageTable.Columns.IS_OPENED, true);
            db.update(ChatPageTable.NAME, values,  ChatPageTable.Columns.IS_OPENED + " = ?", new String[] {"TRUE"});
            values = new ContentValues();
            // The first update already turned 'TRUE' rows into 1, which cannot match 'FALSE', so
            // the two passes do not touch the same rows.
            values.put(ChatPageTable.Columns.IS_OPENED, false);
            db.update(ChatPageTable.NAME, values,  ChatPageTable.Columns.IS_OPENED + " = ?", new String[] {"FALSE"});

        } else if ( oldVersion < 8 && newVersion == 10) {
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.NOTIFY_TYPE + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.CHAT_ID + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.IS_MULTI_RECIPIENT + " BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.IS_BUZZED + " BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatPageTable.NAME + " ADD COLUMN " + ChatPageTable.Columns.IS_MULTI_RECIPIENT + " BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatPageTable.NAME + " ADD COLUMN " + ChatPageTable.Columns.CHAT_ID + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + ChatPageTable.NAME + " ADD COLUMN " + ChatPageTable.Columns.CHAT_TITLE + " TEXT DEFAULT ''");

            ContentValues values = new ContentValues();
            values.put(ChatPageTable.Columns.IS_OPENED, true);
            db.update(ChatPageTable.NAME, values,  ChatPageTable.Columns.IS_OPENED + " = ?", new String[] {"TRUE"});
            values = new ContentValues();
            values.put(ChatPageTable.Columns.IS_OPENED, false);
            db.update(ChatPageTable.NAME, values,  ChatPageTable.Columns.IS_OPENED + " = ?", new String[] {"FALSE"});
        } else if (oldVersion < 9 && newVersion == 10) {
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.CHAT_ID + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.IS_MULTI_RECIPIENT + " BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.IS_BUZZED + " BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatPageTable.NAME + " ADD COLUMN " + ChatPageTable.Columns.IS_MULTI_RECIPIENT + " BOOLEAN DEFAULT 0");
            db.execSQL("ALTER TABLE " + ChatPageTable.NAME + " ADD COLUMN " + ChatPageTable.Columns.CHAT_ID + " TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + ChatPageTable.NAME + " ADD COLUMN " + ChatPageTable.Columns.CHAT_TITLE + " TEXT DEFAULT ''");

            ContentValues values = new ContentValues();
            values.put(ChatPageTable.Columns.IS_OPENED, true);
            db.update(ChatPageTable.NAME, values,  ChatPageTable.Columns.IS_OPENED + " = ?", new String[] {"TRUE"});
            values = new ContentValues();
            values.put(ChatPageTable.Columns.IS_OPENED, false);
            db.update(ChatPageTable.NAME, values,  ChatPageTable.Columns.IS_OPENED + " = ?", new String[] {"FALSE"});
        } else if (oldVersion < 10 && newVersion == 10) {
            db.execSQL("ALTER TABLE " + ChatHistoryTable.NAME + " ADD COLUMN " + Columns.IS_BUZZED + " BOOLEAN DEFAULT 0");
        }
    }
}
