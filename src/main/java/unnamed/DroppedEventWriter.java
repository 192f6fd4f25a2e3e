/*
 * Adds a number of dropped events to the log_event_dropped table, keyed by log source and numeric
 * reason code. apply takes a SQLiteDatabase, checks whether a row for the pair exists, and either
 * inserts a new row or adds to the stored count. It always returns null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DroppedEventWriter implements EventStore.StoreFunction {

    public final String logSource;
    public final DroppedLogs.Reason reason;
    public final long eventsDroppedCount;

    public DroppedEventWriter(long eventsDroppedCount, DroppedLogs.Reason reason, String logSource) {
        this.logSource = logSource;
        this.reason = reason;
        this.eventsDroppedCount = eventsDroppedCount;
    }

    @Override
    public final Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        String reasonStr = Integer.toString(this.reason.getNumber());

        boolean rowExists;
        Cursor cursor = db.rawQuery(
                "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?",
                new String[]{this.logSource, reasonStr});
        try {
            // Only whether a matching row exists matters; the selected values are never read.
            rowExists = cursor.getCount() > 0;
        } finally {
            cursor.close();
        }

        long count = this.eventsDroppedCount;

        // A new pair starts at exactly this writer's count.
        if (!rowExists) {
            ContentValues values = new ContentValues();
            values.put("log_source", this.logSource);
            values.put("reason", Integer.valueOf(this.reason.getNumber()));
            values.put("events_dropped_count", Long.valueOf(count));
            db.insert("log_event_dropped", null, values);
        } else {
            String whereArgs = Integer.toString(this.reason.getNumber());
            // The count is added to the stored total rather than replacing it: a stored 5 plus a
            // count of 3 gives 8.
            db.execSQL(
                    "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + count + " WHERE log_source = ? AND reason = ?",
                    new String[]{this.logSource, whereArgs});
        }

        return null;
    }
}
