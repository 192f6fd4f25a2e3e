package com.vc.providers;

import common.StringHelper;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.vc.data.db.CallsHistoryDatabaseOpenHelper;
import com.prilavel.videochat.R;

import java.util.HashMap;

/**
 * Implements ContentProvider that allows to get/set recent calls.<br>
 */
public class CallHistoryProvider extends ContentProvider{
	
	//Log tag
	private static final String TAG = CallHistoryProvider.class.getSimpleName();
	
	//uri match constants 
	private static final int CALLS = 1; //table
	/**
	 * Codes must stay distinct: CALLS=1, CALL_ID=2, ROW_OFFSET=3.
	 */
	private static final int CALL_ID = CALLS + 1; //id of a row 
	private static final int ROW_OFFSET = CALL_ID + 1; //offset of a row in the table
	
	//where clause for a single database row
	private static final String WHERE_CALL_HISTORY_ROW_ID = "_id = ?";
	
	//Projection Map to help SQLiteQueryBuilder to find Column names
	private HashMap<String, String> mProjectionMap;
	
	//Constant to match a content URI that is requested.
	private UriMatcher mUriMatcher;
	
	//Database helper instance
	private CallsHistoryDatabaseOpenHelper mOpenHelper;
	
	//Content URI base that addresses all rows in the database table. 
	private Uri mContentUri;
	
	//the url to a row in rows. Allows to crate URI to a concrete row (with row ID), returned by insert() method
	private Uri mContentIdUriBase;
	
	//the url to a record in rows
	private Uri mContentRecordUriBase;
	
	/* (non-Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		//get and instance of database to use for deleting
		SQLiteDatabase sqdb = mOpenHelper.getWritableDatabase();
		
		//the number of deleted rows
		int count;
		//select code depending to which row the query addresses 
		switch (mUriMatcher.match(uri)) {
		// The row id is ANDed with the caller's selection, so a selection can only narrow the
		// deletion of this one row.
		case CALL_ID:
			//if the query is to one row 
			long rowId = ContentUris.parseId(uri);
			String where = DatabaseUtils.concatenateWhere("_id = " + rowId, selection);
			count = sqdb.delete("calls", where, selectionArgs);
			break;
		case CALLS:
			count = sqdb.delete("calls", selection, selectionArgs);		
			break;
		default:
			//throw an exception
			throw new IllegalArgumentException(StringHelper.format("Unknown URI ", uri));
		}
		
		//notify all content observers on the address uri that rows were deleted
		Context ctx = getContext();
		// Observers are notified even when count is 0.
		ContentResolver cr = ctx.getContentResolver();
		cr.notifyChange(uri, null);		
		return count;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		String result;
		//get type depending on the uri set
		switch (mUriMatcher.match(uri)) {
			case CALLS:
				//these is more then one call
				result = "vnd.android.cursor.dir/vnd.videochat.call_history";
				break;
			case CALL_ID:
				//there is a single item
				result = "vnd.android.cursor.item/vnd.videochat.call_history";
				break;
			default: {
				//throw an exception
				throw new IllegalArgumentException(StringHelper.format("Unknown URI ", uri));
			}
		}
		return result;

	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		//make sure that the uri is content uri
		if (mUriMatcher.match(uri) != CALLS) {
			//if it is not, we can't process
			throw new IllegalArgumentException(StringHelper.format("Unknown URI ", uri));
		}
		
		ContentValues valuesToInsert;
		
		//make a copy of values
		if (values != null) {
			// Copying means the call_time default below never changes the caller's ContentValues.
			valuesToInsert = new ContentValues(values);
		} else {
			valuesToInsert = new ContentValues();
		}
		
		//check call time and put current if absent
		if (valuesToInsert.containsKey("call_time") == false) {
			valuesToInsert.put("call_time", System.currentTimeMillis());
		}
		
		SQLiteDatabase sqdb = mOpenHelper.getWritableDatabase();
		
		//call insert method
		long rowId = sqdb.insert("calls", null, valuesToInsert);
		
		//check whether the insert was successful
		if (rowId > 0) {
			//build the URI to the new record created
			Uri result = ContentUris.withAppendedId(mContentIdUriBase, rowId);
			Context ctx = getContext();
			ContentResolver cr = ctx.getContentResolver();
			//notify all the content observers on the given uri that a new row was inserted
			cr.notifyChange(result, null);
			return result;			
		}
		
		//if we could not add a items 
		throw new SQLException(StringHelper.format("Failed to insert row into ", uri));
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		
		Context ctx = getContext();
		String pkg = ctx.getPackageName();
		
		//get authority
		String authority = ctx.getString(R.string.uri_authority_call, pkg);
		
		//get the database access object
		mOpenHelper = CallsHistoryDatabaseOpenHelper.getInstance(ctx);
		
		//create uri matcher and fill it with URI addresses of the database 
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mUriMatcher.addURI(authority, "calls", CALLS);
		mUriMatcher.addURI(authority, "calls" + "/#", CALL_ID);
		// ROW_OFFSET is accepted only by query(); delete, update, getType and insert reject it as
		// an unknown URI.
		mUriMatcher.addURI(authority, "calls" + "_ROW" + "/#", ROW_OFFSET);
		
		//create URI bases to refer to records/items in the table
		String contentIdUri = ctx.getString(R.string.uri_content_call_id, pkg, "calls");
		String contentRecordUri = ctx.getString(R.string.uri_content_call_record, pkg, "calls");
		String contentUri = ctx.getString(R.string.uri_content_call, pkg, "calls");
		mContentIdUriBase = Uri.parse(contentIdUri);
		mContentRecordUriBase = Uri.parse(contentRecordUri);
		mContentUri = Uri.parse(contentUri);
		
		//create projection map. Used by SQLiteQueryBuilder to map column names
		mProjectionMap = new HashMap<String, String>();
		// Identity mapping. With a projection map set, columns not listed here are not exposed
		// through query.
		mProjectionMap.put("_id", "_id");
		mProjectionMap.put("call_type", "call_type");
		mProjectionMap.put("my_user_id", "my_user_id");
		mProjectionMap.put("user_id", "user_id");
		mProjectionMap.put("user_name", "user_name");
		mProjectionMap.put("call_time", "call_time");
		mProjectionMap.put("notify_type", "notify_type");		
		
		return true;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("calls");
		
		String orderBy = null;
		String limit = null;
		
		//query build depending on address set in URI
		switch (mUriMatcher.match(uri)) {
		case CALLS:
			//get all rows of the database 
			qb.setProjectionMap(this.mProjectionMap);
			break;
		case CALL_ID:
			//get a single row
			qb.setProjectionMap(this.mProjectionMap);
	        // The id goes in as a bound argument placed before any caller arguments, matching the
	        // order of the "?" placeholders.
	        qb.appendWhere(WHERE_CALL_HISTORY_ROW_ID);
	        selectionArgs = selectionArgs == null ? new String[] {uri.getLastPathSegment()} : DatabaseUtils.appendSelectionArgs(new String[] {uri.getLastPathSegment()}, selectionArgs);
			break;
		case ROW_OFFSET:
			//get a single row by the offset
			qb.setProjectionMap(this.mProjectionMap);
			String lastSegment = uri.getLastPathSegment();
			// Gives LIMIT "n,1", skipping n rows and returning one. Example: ".../calls_ROW/2"
			// returns the third row in sort order.
			limit = lastSegment + ",1";
			break;
		default:
			//throw an exception
			throw new IllegalArgumentException(StringHelper.format("Unknown URI ", uri));
		}
		
		//check sort order if defined or define a default one
		if (TextUtils.isEmpty(sortOrder)) {
			// By default the newest calls come first, which is also what gives ROW_OFFSET its
			// meaning.
			orderBy = "call_time DESC";
		} else {
			orderBy = sortOrder;
		}
				
		//make the database query
		SQLiteDatabase sqdb = this.mOpenHelper.getReadableDatabase();
		
		//get the column names for a cursor
		String[] columnNames = projection;
		
		//SQL WHERE like expression for the value matching in a row
		String selectionExp = selection;
		
		//values for the "?" placeholder in selection expression
		String[] selArgs = selectionArgs;
		
		//columns to sort-group by 
		String groupBy = null;
		
		//grouping filtering expression
		String having = null;
		
		
		//make the query!
		Cursor result = qb.query(sqdb, columnNames, selectionExp, selArgs, groupBy, having, orderBy, limit);
		
		//set notification uri to the cursor
		Context ctx = getContext();
		ContentResolver cr = ctx.getContentResolver();
		result.setNotificationUri(cr, uri);
		
		return result;
	}

	/* (non-Javadoc)
	 * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		int count = 0;
		
		//obtain the database
		SQLiteDatabase sqdb = this.mOpenHelper.getWritableDatabase();
		
		switch (mUriMatcher.match(uri)) {
		case CALLS:
			//update whole table
			count = sqdb.update("calls", values, selection, selectionArgs);
			break;

		case CALL_ID:
			//update selected row only
			String where = DatabaseUtils.concatenateWhere(WHERE_CALL_HISTORY_ROW_ID, selection);
			long rowId = ContentUris.parseId(uri);

			String rowIdStr = String.valueOf(rowId);
			String[] args = {rowIdStr};
			
			
			String[] whereArgs = selectionArgs == null ? args : DatabaseUtils.appendSelectionArgs(args, selectionArgs);
			count = sqdb.update("calls", values, where, whereArgs);
			break;
		default:
			//throw an exception
			throw new IllegalArgumentException(StringHelper.format("Unknown URI ", uri));
		}
		
		//notify observers about a change
		Context ctx = getContext();
		ContentResolver cr = ctx.getContentResolver();
		cr.notifyChange(uri, null);
		return count;
	}

}
