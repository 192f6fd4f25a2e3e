package com.vc.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite database, contains list of chat messages that have not been sent yet
 */
public class UnsentChatMessagesManager extends SQLiteOpenHelper {

    /**
     * All Static variables
     * Database Version
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Database Name
     */
    private static final String DATABASE_NAME = "unsentMessagesManager";

    /**
     * Unsent messages table name
     */
    private static final String TABLE_UNSENT_MESSAGES = "unsentMessages";

    /**
     * Columns names of unsent messages table
     */
    private static final String KEY_ID = "id";
    private static final String KEY_PEER = "peerId";
    private static final String KEY_MSG = "message";

    public UnsentChatMessagesManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * method is called when database is created for the first time
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is INTEGER PRIMARY KEY, so it aliases the rowid and must be unique.
        String createContactsTable = "CREATE TABLE " + TABLE_UNSENT_MESSAGES +
                "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PEER + " TEXT," + KEY_MSG + " TEXT" + ")";
        db.execSQL(createContactsTable);
    }

    /**
     * method is called when database needs to be upgraded
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            // Deleting the database file during an upgrade removes every stored unsent message;
            // any version change wipes the data instead of migrating it.
            deleteDataBase();
            // Builds a new helper with the app context, but the instance is dropped and opens no
            // database, so the table is only recreated on a later open.
            new UnsentChatMessagesManager(VCEngine.appInfo().getAppCtx());
        }
    }

    /**
     * completely clears the database
     */
    public void deleteDataBase() {
        try {
            VCEngine.appInfo().getAppCtx().deleteDatabase(DATABASE_NAME);
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }
    }

    /**
     * Add new unsent message to the db
     */
    public void addUnsentMessage(UnsentMessage unsentMsg) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PEER, unsentMsg.getPeerId());
        values.put(KEY_MSG, unsentMsg.getMessage());
        // The caller supplies the primary key. On a duplicate id, insert fails and returns -1
        // without throwing, so the message is not stored.
        values.put(KEY_ID, unsentMsg.getId());
        db.insert(TABLE_UNSENT_MESSAGES, null, values);
        // Closing after each insert means the next call reopens the database. This method is not
        // synchronized, unlike deleteUnsentMessage, so it can run alongside a delete.
        db.close();
    }

    /**
     * delete unsent message from db
     */
    public synchronized void deleteUnsentMessage(UnsentMessage msg) {
        // try-with-resources closes the database after the delete. Only read-only and disk I/O
        // errors are logged; other SQLite errors still propagate.
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            db.delete(TABLE_UNSENT_MESSAGES, KEY_ID + " = ?", new String[]{String.valueOf(msg.getId())});
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDiskIOException e){
            AppLogger.printStackTraceI(e);
        }
    }

    /**
     * get all unsent messages from db
     */
    public List<UnsentMessage> getAllUnsentMessages() {
        List<UnsentMessage> unsentMessagesList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_UNSENT_MESSAGES;
        SQLiteDatabase db = this.getWritableDatabase();
        // The database is not closed here, so it stays open after the list is returned; the
        // cursor is closed once all rows are read.
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column order follows the CREATE TABLE: 0 is id, 1 is peerId, 2 is message. The
                // id is read as text and parsed, so it must fit in an int.
                unsentMessagesList.add(new UnsentMessage(Integer.parseInt(cursor.getString(0)),
                        cursor.getString(1), cursor.getString(2)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return unsentMessagesList;
    }
}
