/*
 * Gives row access through Cursors by row count, by position offset or by row id.
 */
package com.vc.interfaces;

import android.database.Cursor;

public interface RowDataSource {
    int getRowCount();

    Cursor getRowByOffset(int offset);

    Cursor getRowIds();

    Cursor getRowById(long row_id);
}
