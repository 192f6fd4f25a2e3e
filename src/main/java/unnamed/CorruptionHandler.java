/*
 * Forwards SQLite corruption events to the support helper callback with a wrapper around the
 * damaged database. The wrapper is cached in the shared reference, so later events on the same
 * database reuse it.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

public final class CorruptionHandler implements DatabaseErrorHandler {
    public final SupportOpenHelper.Callback callback;
    public final DatabaseOpenHelper.Ref connectionWrapper;

    public CorruptionHandler(SupportOpenHelper.Callback callback, DatabaseOpenHelper.Ref connectionWrapper) {
        this.callback = callback;
        this.connectionWrapper = connectionWrapper;
    }

    @Override
    public final void onCorruption(SQLiteDatabase database) {
        int i = DatabaseOpenHelper.Helper.marker;
        // Dereferencing the argument fails fast with a NullPointerException when the database is
        // null.
        database.getClass();
        DatabaseOpenHelper.Ref ref = this.connectionWrapper;
        WrappedDatabase wrapper = ref.get();
        // Reuse the cached wrapper only if it wraps this very database
        if (wrapper == null || !wrapper.isWrapping(database)) {
            wrapper = new WrappedDatabase(database);
            ref.set(wrapper);
        }
        this.callback.getClass();
        SupportOpenHelper.Callback.onCorruption(wrapper);
    }
}
