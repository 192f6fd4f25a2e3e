package com.vc.gui.logic.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vc.interfaces.RowDataSource;
import com.vc.utils.log.AppLogger;

/*
 *  A BaseAdapter whose rows are fetched as cursors from a RowDataSource.
 *  Rows are looked up by id while the number of rows stays below MAX_ID_COUNT,
 *  otherwise by their offset.
 */
public abstract class QuickCursorAdapter extends BaseAdapter
{
    private static final String TAG=null;
    /**
     * At or above this many rows no id cursor is kept, and rows are read by offset instead.
     */
    private static final int MAX_ID_COUNT = 100000;

    protected final RowDataSource mRowDataSource;
    private final Context mContext;
    private Cursor mRowIds = null;
    /**
     * This is the row count, or the id cursor's count when an id cursor is present.
     */
    private int mSize = 0;

    public QuickCursorAdapter(Context context, RowDataSource dataSource)
    {
        this.mRowDataSource = dataSource;
        this.mContext = context;

        updateRowIds();
    }

    public int getCount()
    {
        return this.mSize;
    }

    public long getItemId(int position)
    {
        // The position doubles as the item id.
        return position;
    }

    public Cursor getItem(int position)
    {
        return this.mRowDataSource.getRowByOffset(position);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        Cursor cursor = null;

        // if there is a rowids cursor then we use the rowid in it to look up the cursor
        // if there is no rowids cursor then we can use the offset from the main cursor
        if (this.mRowIds != null)
        {
            // With an id cursor, a position maps to a row id, and the row is fetched by that id.
            this.mRowIds.moveToPosition(position);
            long rowid = this.mRowIds.getLong(0);
            cursor = this.mRowDataSource.getRowById(rowid);
        }
        else
        {
            cursor = this.mRowDataSource.getRowByOffset(position);
        }

        View view;

        if (convertView == null)
            view = inflateView(this.mContext, cursor, parent);
        else
            view = convertView;

        // A null cursor leaves the view unbound. Each row cursor is closed right after it is used.
        if (cursor != null)
        {
            updateView(view, this.mContext, cursor);
            cursor.close();
        }

        return view;
    }

    protected void updateRowIds()
    {
    	long start_time=System.currentTimeMillis();
        this.mSize = mRowDataSource.getRowCount();

        if (this.mRowIds != null)
        {
            // The previous id cursor is closed before it is replaced.
            this.mRowIds.close();
        }

        if (this.mSize < MAX_ID_COUNT)
        {
            this.mRowIds = mRowDataSource.getRowIds();

            if (this.mRowIds != null)
            {
                // The id cursor's count takes priority over getRowCount, so positions stay within
                // the cursor.
                this.mSize = this.mRowIds.getCount();
            }
        }
        else
        {
            this.mRowIds = null;
        }
        long time=System.currentTimeMillis()-start_time;
        AppLogger.i(TAG, "get ids time  = "+time);
    }

    public abstract View inflateView(Context context, Cursor cursor, ViewGroup parent);

    public abstract void updateView(View view, Context context, Cursor cursor);
}
