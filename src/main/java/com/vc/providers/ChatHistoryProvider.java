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

import com.vc.data.db.ChatHistoryDatabaseOpenHelper;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

import java.util.HashMap;

/**
 * Provider allows to store chat messages. It stores those messages in a table of Chat History Database.  
 */
public class ChatHistoryProvider extends ContentProvider {
	
	public final int CHAT_LIST_URI = 1;
	public final int CHAT_ITEM_URI = 2;
	
	/**
	 * Static, so every provider instance in the process shares the last helper assigned in
	 * onCreate.
	 */
	private static ChatHistoryDatabaseOpenHelper mDBHelper;
	
	//Projection Map to help SQLiteQueryBuilder to find Column names
	private static final HashMap<String, String> mChatHistoryMap;
	static
	{
		mChatHistoryMap = new HashMap<>();
		mChatHistoryMap.put("_id", "_id");
		mChatHistoryMap.put("date_message", "date_message");
		mChatHistoryMap.put("userid_from", "userid_from");
		mChatHistoryMap.put("userid_to", "userid_to");
		mChatHistoryMap.put("message", "message");
		mChatHistoryMap.put("outgoing", "outgoing");
		mChatHistoryMap.put("sent", "sent");
		mChatHistoryMap.put("already_read", "already_read");
		mChatHistoryMap.put("notify_type", "notify_type");
	}
	
	//Constant to match a content URI that is requested.
	private  UriMatcher mUriMatcher;
	
	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count= 0;
		// Failures are swallowed and reported as 0. A single-item URI limits the delete to that row;
		// no change notification is sent.
		try{
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
			count = db.delete("chat_history", 
					withItemId(uri, selection), withItemId(uri, selectionArgs));
		}catch(Exception e){
			//log the error and report nothing deleted
			AppLogger.printStackTraceI(e);
		}
		return count;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		//get type depending on the uri set
		switch (mUriMatcher.match(uri)) {
			case CHAT_LIST_URI:
				//these is more then one chat message
				return "vnd.android.cursor.dir/vnd.videochat.chat_history";
			case CHAT_ITEM_URI:
				//there is a single item
				return "vnd.android.cursor.item/vnd.videochat.chat_history";
		}
		
		//throw an exception
		throw new IllegalArgumentException(StringHelper.format("Unknown URI ", uri));
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		// Mutates the caller's values. A missing sender or recipient throws inside the try, so the
		// caller gets null instead of an exception.
		try {
			//check DATE_MESSAGE and put current if absent
			if (values.containsKey("date_message") == false) {
				values.put("date_message", System.currentTimeMillis());
			}
			if (values.containsKey("userid_from") == false) {
				throw new SQLException("Failed to insert: userid_from is null");
			}
			if (values.containsKey("userid_to") == false) {
				throw new SQLException("Failed to insert: userid_to is null");
			}
			//set message to empty string if absent
			if (values.containsKey("message") == false) {
				values.put("message", "");
			}
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
			// "message" is the nullColumnHack, and it always holds a value here because an empty
			// string is supplied when absent.
			long rowId = db.insert("chat_history", "message", values);
			//check whether the insert was successful
			if (rowId > 0) {
				Context ctx = getContext();
				//build the URI to the new record created
				 Uri contentUri = Uri.parse(ctx.getString(R.string.uri_content_chat, ctx.getPackageName(),
						"chat_history"));
				 
				result = ContentUris.withAppendedId(contentUri, rowId);
				ContentResolver cr = ctx.getContentResolver();
				//notify all the content observers on the given uri that a new row was inserted
				cr.notifyChange(result, null);
			}	
		} catch (Exception e) {
			//log the error and return null
			AppLogger.printStackTraceI(e);
		}
		
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		Context ctx = getContext();
		String pkg = ctx.getPackageName();
		
		//get authority
		String authority = ctx.getString(R.string.uri_authority_chat, pkg);
		
		//get the database access object
		mDBHelper = ChatHistoryDatabaseOpenHelper.getInstance(ctx);
		
		//create uri matcher and fill it with URI addresses of the database 
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Paths use the "chat_histrory" spelling; getType recognizes only URIs with exactly this
		// spelling.
		mUriMatcher.addURI(authority, "chat_history", CHAT_LIST_URI);
		mUriMatcher.addURI(authority, "chat_history/#", CHAT_ITEM_URI);
		
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Returns null rather than throwing when onCreate has not yet set up the helper.
		if (mDBHelper == null) {
			return null;
		}
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("chat_history");
		qb.setProjectionMap(mChatHistoryMap);
		
		// The URI is not matched, so any URI returns the whole table filtered only by selection,
		// oldest message first.
		String orderBy = "date_message ASC";
		
		Cursor cursor = qb.query(mDBHelper.getReadableDatabase(), 
				projection, selection, 
				selectionArgs, null, null, orderBy);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		try {
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
			count = db.update("chat_history", values, withItemId(uri, selection), withItemId(uri, selectionArgs));
			// Observers are notified only when the update does not throw.
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			//log the error and report nothing updated
			AppLogger.printStackTraceI(e);
		}	
			
		return count;
	}

	private String withItemId(Uri uri, String selection) {
		return mUriMatcher.match(uri) == CHAT_ITEM_URI ? DatabaseUtils.concatenateWhere("_id = ?", selection) : selection;
	}

	private String[] withItemId(Uri uri, String[] selectionArgs) {
		if (mUriMatcher.match(uri) != CHAT_ITEM_URI) {
			return selectionArgs;
		}
		String[] id = {uri.getLastPathSegment()};
		return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
	}

}
