/*
 * Builds the SELECT text through SQLiteQueryBuilder and writes it to the debug log with the
 * selection arguments after it; the eight-argument form passes on to the nine-argument one.
 */
package com.vc.utils.log;

import android.database.sqlite.SQLiteQueryBuilder;

import java.util.Arrays;

/**
 * Logs a database query, as SQL with its arguments, when print is set.
 */
public final class SqlQueryLogHelper {

    private static final String TAG = "SqlQuery";

    private SqlQueryLogHelper() {
    }

    public static void query(boolean print, String table, String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy) {
        // A null limit leaves the LIMIT clause out of the built SQL.
        query(print, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public static void query(boolean print, String table, String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy, String limit) {
        if (print) {
            // The arguments are not put into the SQL, so its ? placeholders stay and the array
            // follows as text, e.g. "[5, abc]", or "null" when there are none.
            String sql = SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy, having, orderBy, limit);
            AppLogger.d(TAG, sql + " " + Arrays.toString(selectionArgs));
        }
    }
}
