/*
 * Stores chat messages in the chat_history table and per-owner chat page state in the chat_pages
 * table, through a shared SQLite open helper. Single-recipient chats are keyed by interlocutor id,
 * mostly compared without case, and group (multi_recipient) chats are keyed by chat_id. Methods
 * fetch the helper on each call and skip their work when it is null, returning zero, null or an
 * empty list. Cursors opened internally are closed in finally blocks, while methods that return a
 * Cursor leave closing to the caller. The list of opened pages is built by getOpenedChats from
 * unread messages plus open pages, written back by saveOpenedChats in one transaction, and pruned
 * by closeEmptyChatPages.
 */
package com.vc.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.prilavel.app.App;
import com.vc.data.chat.ChatMessage;
import com.vc.data.chat.ChatPage;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.data.metadata.databases.ChatsHistory;
import com.vc.interfaces.IChatHistoryDatabaseManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no instance state; all data lives in the database, so instances are interchangeable, and
 * only saveOpenedChats takes a lock, on the class object.
 */
public class ChatHistoryDatabaseManager implements IChatHistoryDatabaseManager {
	private static final String TAG = ChatHistoryDatabaseManager.class.getSimpleName();
    private static final boolean PRINT_LOG = false;
	/**
	 * Limit string in SQLite "offset,count" form: position 3 yields "3,1", which skips three rows
	 * and returns the fourth.
	 */
	private static final String LIMIT_FORMAT = "%s,1";
	/**
	 * Aggregate projection for counting rows; its single result is read at column index 0.
	 */
	private static final String COUNT_COLUMN = "count(_id)";
	/**
	 * Used together with GROUP BY; in SQLite the other plain columns of such a query come from the
	 * row holding the maximum, so message text and chat_id belong to the newest message of the
	 * group.
	 */
	private static final String CHAT_HISTORY_MESSAGE_MAX_DATE = "max(date_message)";
	/**
	 * Bound in place of boolean columns, which ContentValues writes as the integers 0 and 1.
	 */
	private static final String ZERO = "0";
	private static final String ONE = "1";
    private static final String SELECTION_ROW_ID = "_id = ?";
    private static final String[] COUNT_COLUMN_ARR = new String[]{COUNT_COLUMN};
    private static final String[] ID_COLUMN_ARR = new String[]{"_id"};
    /**
     * Count over the _id column named through ChatsHistory, used in getOpenedChats, where the
     * table may be a join with chat_pages.
     */
    private static final String CHAT_HISTORY_COUNT = "count(" + ChatsHistory.Tables.ChatHistoryTable.FullColumnName._ID + ")";

	/**
	 * Looks the helper up on each call through its getInstance factory with the application
	 * context; every caller treats a null result as no database and skips its work.
	 */
	private ChatHistoryDatabaseOpenHelper getChatDbHelper() {
		return ChatHistoryDatabaseOpenHelper.getInstance(App.getAppContext());
	}

    /**
     * Returns how many chat_history rows match the selection; a null selection counts every row,
     * and a missing helper gives 0.
     */
    @Override
	public int getMsgsCount(String selection, String[] selectionArgs) {
		int result = 0;
		Cursor countCursor = null;
		final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
		if (chatDb != null) {
			try {
				SQLiteDatabase mmDb = chatDb.getReadableDatabase();
				// Without GROUP BY the aggregate yields one row; moveToFirst still guards the
				// read.
				countCursor = mmDb.query("chat_history", COUNT_COLUMN_ARR, selection,
						selectionArgs, null, null, null, null);
				if (countCursor.moveToFirst()) {
					result = countCursor.getInt(0);
				}
			} finally {
				if (countCursor != null) {
					countCursor.close();
				}
			}
		}
		return result;
	}

    /**
     * Returns the _id of each matching row, oldest first, so a cursor index lines up with the
     * position passed to getChatHistoryRow in ascending order with the same selection. The caller
     * must close the cursor; null when the helper is missing.
     */
    @Override
    public Cursor getMsgsIds(String selection, String[] selectionArgs) {
        Cursor result = null;
        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb != null) {
            SQLiteDatabase mmDb = chatDb.getReadableDatabase();
            result = mmDb.query("chat_history", ID_COLUMN_ARR, selection, selectionArgs, null, null, "date_message ASC", null);
        }
        return result;
    }

	/**
	 * Ascending form of the positional lookup: position 0 is the oldest matching message.
	 */
	@Override
	public Cursor getChatHistoryRow(String[] columnList, String selection, String[] selectionArgs, int position) {
		return getChatHistoryRow(columnList, selection, selectionArgs, position, false);
	}

	@Override
	public Cursor getChatHistoryRow(String[] columnList, String selection, String[] selectionArgs,
			int position, boolean invertSortOrder) {
		Cursor result = null;
		final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
		if (chatDb != null) {
			// Example: position 5 gives "5,1", the sixth matching row in the chosen order.
			String limit = String.format(LIMIT_FORMAT, position);
			// Inverting the order counts from the newest message, so position 0 then returns the
			// latest one.
			String sort = invertSortOrder ? "date_message DESC" : "date_message ASC";
			SQLiteDatabase mmDb = chatDb.getReadableDatabase();
			result = mmDb.query("chat_history", columnList, selection,
					selectionArgs, null, null, sort, limit);
		}
		return result;
	}

    /**
     * Fetches the row with the given _id; the ascending sort and null limit match the other row
     * queries. The caller closes the cursor; null when the helper is missing.
     */
    @Override
    public Cursor getChatHistoryRow(String[] columnList, long mmRowId) {
        Cursor result = null;
        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb != null) {
            String limit = null;
            String[] selectionArgs = {String.valueOf(mmRowId)};
            String sort = "date_message ASC";
            SQLiteDatabase mmDb = chatDb.getReadableDatabase();
            result = mmDb.query("chat_history", columnList, SELECTION_ROW_ID, selectionArgs, null, null, sort, limit);
        }
        return result;
    }

    /**
     * Inserts one message row; nothing is written when the helper is missing.
     */
    @Override
	public void addMsgToHistory(String userFrom, String interlocutor, String msg, Long dateMsg, boolean isIncoming,
			boolean alreadyRead, boolean sent, boolean isGroup, String chatId) {
		final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
		if (chatDb != null) {
            // A null chatId is stored as the empty string, the value openChat's two-argument form
            // also writes for single pages.
            if (chatId == null)
                chatId = "";

			int notifyType;
            // Unread messages get APP_AND_STATUS_BAR so getNotifyMessages with that type finds
            // them; read ones get NONE.
            if (alreadyRead) {
                notifyType = NotifyVisibilityType.NONE.toInt();
            }
            else {
                notifyType = NotifyVisibilityType.APP_AND_STATUS_BAR.toInt();
            }

			ContentValues cv = new ContentValues();
			// A null date is replaced by the current time in milliseconds.
			if (dateMsg == null) {
				dateMsg = System.currentTimeMillis();
			}
			cv.put("userid_from", userFrom);
			cv.put("userid_to", interlocutor);
			cv.put("message", msg);
			cv.put("date_message", dateMsg);
			cv.put("already_read", alreadyRead);
			cv.put("notify_type", notifyType);
			cv.put("sent", sent);
			// outgoing is stored as the inverse of isIncoming; getMultiRecipientMessages and
			// getNotSendMessages read it.
			cv.put("outgoing", !isIncoming);
			cv.put("multi_recipient", isGroup);
			cv.put("chat_id", chatId);
			// buzzed is set only when the text is exactly the literal ":!:"; a null msg throws
			// NullPointerException here, before anything is inserted.
			cv.put("buzzed", (msg.equals(":!:")));

			SQLiteDatabase db = chatDb.getWritableDatabase();
			db.insert("chat_history", null, cv);
		}
	}

    /**
     * Sets the buzzed flag on every single-recipient row where peerId is sender or recipient,
     * ignoring case, and returns the number of rows changed. A null peerId throws
     * IllegalArgumentException only when a helper exists.
     */
    @Override
	public int setChatBuzzed(String peerId, boolean buzzed) {
		int rowsUpdated = 0;
		final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
		if (chatDb != null) {
            if (peerId == null)
                throw new IllegalArgumentException();

			ContentValues cv = new ContentValues();
			cv.put("buzzed", buzzed);

			StringBuilder whereStr = new StringBuilder();
			// Builds "multi_recipient = ? AND (userid_to COLLATE NOCASE = ? OR userid_from COLLATE
			// NOCASE = ?)"; the brackets keep the multi_recipient filter over both sides.
			whereStr.append("")
                    .append("multi_recipient").append(" = ? AND (")
					.append("userid_to").append(" COLLATE NOCASE")
                    .append(" = ? OR ")
                    .append("userid_from").append(" COLLATE NOCASE")
                    .append(" = ?)");

			// Argument order follows the placeholders: the flag "0", then the peer for each side.
			String[] whereArgs = new String[] {ZERO, peerId, peerId};
			String where = whereStr.toString();

			SQLiteDatabase db = chatDb.getWritableDatabase();
			rowsUpdated = db.update("chat_history", cv, where, whereArgs);
		}
		return rowsUpdated;
	}

    /**
     * Marks every row of the page's conversation as read, clears buzzed and resets the notify type
     * to NONE, returning the count changed. Group pages match on chat_id; single pages match the
     * interlocutor on either side, ignoring case. Null arguments throw IllegalArgumentException
     * when a helper exists.
     */
    @Override
	public int markChatAsRead(String userIdTo, ChatPage chatPage) {
		int rowsUpdated = 0;
		final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
		if (chatDb != null) {
            if (userIdTo == null)
                throw new IllegalArgumentException();
            if (chatPage == null)
                throw new IllegalArgumentException();

			ContentValues cv = new ContentValues();
			cv.put("already_read", true);
			cv.put("buzzed", false);
			cv.put("notify_type", NotifyVisibilityType.NONE.toInt());

			StringBuilder where = new StringBuilder();
            String[] whereArgs;
            if (chatPage.isMultiRecipient) {
                where.append("multi_recipient").append(" = ? AND ")
                        .append("chat_id").append(" = ?");
                whereArgs = new String[] {ONE, chatPage.chatId};
            }
            else {
                where.append("").append("multi_recipient").append(" = ? AND (")
                        .append("userid_to").append(" COLLATE NOCASE")
                        .append(" = ? OR ")
                        .append("userid_from").append(" COLLATE NOCASE")
                        .append(" = ?)");
                whereArgs = new String[] {ZERO, chatPage.interlocutorId, chatPage.interlocutorId};
            }

			SQLiteDatabase db = chatDb.getWritableDatabase();
			rowsUpdated = db.update("chat_history", cv, where.toString(), whereArgs);
		}
		return rowsUpdated;
	}

    /**
     * Deletes the owner's messages of one conversation from chat_history; chat_pages is not
     * touched. Null arguments throw IllegalArgumentException when a helper exists.
     */
    @Override
    public void deleteChat(String userIdOwner, ChatPage chatPage) {
        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb != null) {
            if (userIdOwner == null)
                throw new IllegalArgumentException();
            if (chatPage == null)
                throw new IllegalArgumentException();

            String where;
            String[] whereArgs;
            // Group branch: rows with the page's chat_id in which the owner is sender or
            // recipient.
            if (chatPage.isMultiRecipient) {
                StringBuilder whereBuilder = new StringBuilder();
                whereBuilder.append("chat_id").append(" = ? AND (")
                        .append("userid_to").append(" COLLATE NOCASE").append(" = ? OR ")
                        .append("userid_from").append(" COLLATE NOCASE")
                        .append(" = ?)");

                where = whereBuilder.toString();
                whereArgs = new String[]{chatPage.chatId, userIdOwner, userIdOwner};
            } else {
                StringBuilder whereBuilder = new StringBuilder();
                // Single branch: "(from = ? AND to = ?) OR (from = ? AND to = ?)", with arguments
                // owner, peer, peer, owner, so both directions between the two ids go, compared
                // without case.
                whereBuilder.append("(").append("userid_from").append(" COLLATE NOCASE")
                        .append(" = ? AND")
                        .append(" ").append("userid_to").append(" COLLATE NOCASE")
                        .append(" = ?) OR ")
                        .append("(").append("userid_from").append(" COLLATE NOCASE")
                        .append(" = ? AND")
                        .append(" ").append("userid_to").append(" COLLATE NOCASE")
                        .append(" = ?)");

                where = whereBuilder.toString();
                whereArgs = new String[]{userIdOwner, chatPage.interlocutorId, chatPage.interlocutorId, userIdOwner};
            }
            SQLiteDatabase db = chatDb.getWritableDatabase();
            db.delete("chat_history", where, whereArgs);
        }
    }

    /**
     * Deletes every chat_history row where the owner is sender or recipient, ignoring case, for
     * single and group chats alike.
     */
    @Override
    public void deleteAllChats(String userIdOwner) {
        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb != null) {
            if (userIdOwner == null)
                throw new IllegalArgumentException();

            StringBuilder whereBuilder = new StringBuilder();
            whereBuilder.append("(").append("userid_from").append(" COLLATE NOCASE")
                    .append(" = ? OR ")
                    .append("userid_to").append(" COLLATE NOCASE")
                    .append(" = ?)");

            String where = whereBuilder.toString();
            String[] whereArgs = new String[]{userIdOwner, userIdOwner};

            SQLiteDatabase db = chatDb.getWritableDatabase();
            db.delete("chat_history", where, whereArgs);
        }
    }

    /**
     * Builds the page list in two passes. The first pass makes one page per conversation with
     * unread messages to the owner. The second adds open pages from chat_pages, newest first, up
     * to maxValue in total. The first pass is not capped, so the result can exceed maxValue. A
     * missing helper gives an empty list.
     */
    @Override
    public ArrayList<ChatPage> getOpenedChats(String userIdOwner, int maxValue, boolean isGroup) {
        // Unread pages get this call's time as their date; the merge at the end can raise it to a
        // later stored page date.
        long tsLong = System.currentTimeMillis();
        Set<String> chatPageSet = new HashSet<>();
        ArrayList<ChatPage> chatPageList = new ArrayList<>();

        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb == null)
            return chatPageList;

        // The same 0/1 flag filters both passes, so one call returns only group pages or only
        // single pages.
        String isGroupStr = (isGroup ? ONE : ZERO);
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append(ChatsHistory.Tables.ChatHistoryTable.FullColumnName.IS_READED).append(" = ? and ")
                .append(ChatsHistory.Tables.ChatHistoryTable.FullColumnName.IS_MULTI_RECIPIENT).append(" = ? and ")
                .append(ChatsHistory.Tables.ChatHistoryTable.FullColumnName.RECIPIENT_ID).append(" COLLATE NOCASE = ?");

        String selection = whereBuilder.toString();
        // Arguments: "0" for unread, the kind flag, then the owner as recipient.
        String[] selectionArgs = new String[] {ZERO, isGroupStr, userIdOwner};

        // Unread group messages form one page per chat_id; single messages form one per sender
        // ignoring case, so rows from "ab" and "AB" give one page with their combined count.
        String groupBy = (isGroup
                ? ChatsHistory.Tables.ChatHistoryTable.FullColumnName.CHAT_ID
                : ChatsHistory.Tables.ChatHistoryTable.FullColumnName.SENDER_ID + " COLLATE NOCASE");
        String[] columns = (isGroup
                ? new String[]{ChatsHistory.Tables.ChatHistoryTable.FullColumnName.SENDER_ID,
                               ChatsHistory.Tables.ChatHistoryTable.FullColumnName.CHAT_ID,
                               CHAT_HISTORY_COUNT,
                               ChatsHistory.Tables.ChatPageTable.FullColumnName.CHAT_TITLE}
                : new String[]{ChatsHistory.Tables.ChatHistoryTable.FullColumnName.SENDER_ID,
                               ChatsHistory.Tables.ChatHistoryTable.FullColumnName.CHAT_ID,
                               CHAT_HISTORY_COUNT});
        // Group pages join chat_pages to read a title; the outer join keeps chats with no page
        // row, whose title then reads null.
        String tableSQL = (isGroup
                ? "chat_history LEFT OUTER JOIN chat_pages ON "
                  + ChatsHistory.Tables.ChatHistoryTable.FullColumnName.CHAT_ID + " = "
                  + ChatsHistory.Tables.ChatPageTable.FullColumnName.CHAT_ID
                : "chat_history");

        Cursor cursor = null;
        try {
            SQLiteDatabase db = chatDb.getReadableDatabase();
            cursor = db.query(tableSQL, columns, selection, selectionArgs,
                              groupBy, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String userIdFrom = cursor.getString(0);
                    String chatId = cursor.getString(1);
                    int count = cursor.getInt(2);
                    String chatTitle = (isGroup ? cursor.getString(3) : null);

                    // Each unread page carries the group count from column 2; a null title from
                    // the outer join becomes the empty string.
                    chatPageList.add(new ChatPage(userIdFrom, chatId, tsLong, isGroup, count, (chatTitle == null ? "" : chatTitle)));

                    // The key goes into the set so that the second pass does not list the same
                    // conversation again.
                    chatPageSet.add(isGroup ? chatId : userIdFrom);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        whereBuilder = new StringBuilder();
        whereBuilder.append("page_opened").append(" = ? AND ")
                .append("multi_recipient").append(" = ? AND ")
                .append("page_owner_id").append(" COLLATE NOCASE").append(" = ?");
        selection = whereBuilder.toString();
        // Second pass arguments: page_opened "1", the same kind flag, and the owner.
        selectionArgs = new String[] {ONE, isGroupStr, userIdOwner};

        columns = new String[] {"page_interlocutor_id",
                                "chat_id",
                                "page_date_last_showing",
                                "chat_title"};
        List<Pair<String, Long>> updateChatPageList = new ArrayList<>();

        // This is the room left after the first pass. For example, maxValue 10 with 3 unread pages
        // leaves "7". If the first pass already reaches or exceeds maxValue, the value is held at
        // zero so no further opened page is loaded.
        String limit = String.valueOf(Math.max(0, maxValue - chatPageList.size()));

        cursor = null;
        try {
            SQLiteDatabase db = chatDb.getReadableDatabase();
            // Ordered by page_date_last_showing descending, so the limit keeps the most recently
            // shown open pages.
            cursor = db.query("chat_pages", columns, selection, selectionArgs,
                    null, null, "page_date_last_showing DESC", limit);
            if (cursor.moveToFirst()) {
                do {
                    String interlocId  = cursor.getString(0);
                    String chatId  = cursor.getString(1);
                    long date = cursor.getLong(2);
                    String chatIdOrInterlocId  = isGroup ? chatId : interlocId;
                    String chatTitle = cursor.getString(3);

                    // Keys are compared as exact strings against those gathered in the first pass.
                    if (!chatPageSet.contains(chatIdOrInterlocId)) {
                        chatPageList.add(new ChatPage(interlocId, chatId, date, isGroup, chatTitle));

                        chatPageSet.add(chatIdOrInterlocId);
                    }
                    else {
                        // A conversation already listed from unread messages keeps its entry; only
                        // the stored date is queued for the merge below.
                        updateChatPageList.add(new Pair(chatIdOrInterlocId, date));
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Only the first page whose chatId (for groups) or interlocutorId (ignoring case) matches
        // is updated, and only when the stored date is later.
        for (Pair<String, Long> updateChatPage : updateChatPageList) {
            for (ChatPage chatPage : chatPageList) {
                if (isGroup ? updateChatPage.first.equals(chatPage.chatId)
                        : chatPage.interlocutorId.equalsIgnoreCase(updateChatPage.first)) {
                    // Example: an unread page dated 1000 and a stored date of 5000 ends at 5000; a
                    // stored date of 800 leaves it at 1000.
                    if (chatPage.getDate() < updateChatPage.second)
                        chatPage.setDate(updateChatPage.second);
                    break;
                }
            }
        }

        return chatPageList;
    }

    /**
     * Persists the given pages as open for the owner. Existing rows get their date updated and are
     * reopened, and missing ones are inserted, all in one transaction. An empty list, a missing
     * helper or an empty owner id writes nothing.
     */
    @Override
    public void saveOpenedChats(String chatPageOwnerId, List<ChatPage> chatPageList) {
        if (chatPageList.size() == 0)
            return;
        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb == null)
            return;

        if (TextUtils.isEmpty(chatPageOwnerId)) {
            return;
        }

        List<ChatPage> singleRecipientChatPageList = new ArrayList<>();
        List<ChatPage> multiRecipientChatPageList = new ArrayList<>();
        // Pages are split by kind before any write. A group page without chatId or a single page
        // without interlocutorId throws IllegalArgumentException and leaves the tables untouched.
        for (ChatPage chatPage : chatPageList) {
            if (chatPage.isMultiRecipient) {
                if (TextUtils.isEmpty(chatPage.chatId)) {
                    throw new IllegalArgumentException("chat page = " + chatPage);
                }
                multiRecipientChatPageList.add(chatPage);
            }
            else {
                if (TextUtils.isEmpty(chatPage.interlocutorId)) {
                    throw new IllegalArgumentException("chat page = " + chatPage);
                }
                singleRecipientChatPageList.add(chatPage);
            }
        }

        // Both UPDATE statements are built up front; either is INVALID when its list is empty.
        SimpleSqlQuery updateSingleRecipientSql = getUpdateSingleRecipientSql(chatPageOwnerId, singleRecipientChatPageList);
        SimpleSqlQuery updateMultiRecipientSql = getUpdateMultiRecipientSql(chatPageOwnerId, multiRecipientChatPageList);

        Set<String> singleRecipientChatExist = new HashSet<>();
        Set<String> multiRecipientChatExist = new HashSet<>();
        // Reads the owner's existing page keys before the transaction starts, to decide which
        // pages need inserting.
        getExistPageInfo(chatPageOwnerId, chatDb, singleRecipientChatExist, multiRecipientChatExist);

        List<ContentValues> insertSqlList = new ArrayList<>();
        // A page is inserted only when its key (interlocutorId for single pages, chatId for
        // groups) is absent from those sets by exact string match. New rows are stored opened,
        // with the page's own date.
        for (int i = 0; i < chatPageList.size(); ++i) {
            if (!chatPageList.get(i).isMultiRecipient && !singleRecipientChatExist.contains(chatPageList.get(i).interlocutorId)
                || chatPageList.get(i).isMultiRecipient && !multiRecipientChatExist.contains(chatPageList.get(i).chatId)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("page_owner_id", chatPageOwnerId);
                contentValues.put("page_interlocutor_id", chatPageList.get(i).interlocutorId);
                contentValues.put("chat_id", chatPageList.get(i).chatId);
                contentValues.put("multi_recipient", chatPageList.get(i).isMultiRecipient);
                contentValues.put("page_date_last_showing", chatPageList.get(i).getDate());
                contentValues.put("page_opened", true);
                insertSqlList.add(contentValues);
            }
        }

        // Locks on the class object, so saveOpenedChats calls from any instance in this process
        // run their transactions one at a time; the other writers here take no lock.
        synchronized (ChatHistoryDatabaseManager.class) {
            // Changes are rolled back unless the transaction is marked successful.
            SQLiteDatabase db = chatDb.getWritableDatabase();
            db.beginTransaction();
            try {
                // Updates run before the inserts, and an INVALID sentinel is skipped through
                // isValid.
                if (updateSingleRecipientSql.isValid())
                    db.execSQL(updateSingleRecipientSql.sql, updateSingleRecipientSql.bindArgs);
                if (updateMultiRecipientSql.isValid())
                    db.execSQL(updateMultiRecipientSql.sql, updateMultiRecipientSql.bindArgs);

                for (ContentValues contentValues : insertSqlList) {
                    // CONFLICT_IGNORE skips a row that would break a table constraint instead of
                    // failing the insert.
                    db.insertWithOnConflict("chat_pages",
                                            null,
                                            contentValues,
                                            SQLiteDatabase.CONFLICT_IGNORE);
                }

                // Commit the transaction
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns the pages from chatPageList that have at least one chat_history message with the
     * owner, in input order. Pages without messages are marked closed (page_opened 0) in
     * chat_pages if they are open. An empty owner id or a missing helper returns an empty list
     * with no write.
     */
    @Override
    public List<ChatPage> closeEmptyChatPages(String chatPageOwnerId, List<ChatPage> chatPageList) {
        ArrayList<ChatPage> notEmptyChatPageList = new ArrayList<>();
        if (TextUtils.isEmpty(chatPageOwnerId)) {
            return notEmptyChatPageList;
        }

        HashSet<String> notEmptyMultiRecipientChat = new HashSet<>();
        HashSet<String> notEmptySingleRecipientChat = new HashSet<>();
        // The sets are filled with the ids that have messages; an empty chatPageList leaves them
        // empty, so every page counts as empty.
        getNotEmptyChatSets(chatPageOwnerId, chatPageList,
            notEmptyMultiRecipientChat, notEmptySingleRecipientChat);

        ArrayList<String> emptyMultiRecipientChat = new ArrayList<>();
        ArrayList<String> emptySingleRecipientChat = new ArrayList<>();
        {
            final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
            if (chatDb == null)
                return notEmptyChatPageList;
            // Membership is tested by exact string match against ids as stored in chat_history.
            for (ChatPage chatPage : chatPageList) {
                if (chatPage.isMultiRecipient) {
                    if (!notEmptyMultiRecipientChat.contains(chatPage.chatId)) {
                        emptyMultiRecipientChat.add(chatPage.chatId);
                    }
                    else {
                        notEmptyChatPageList.add(chatPage);
                    }
                }
                else {
                    if (!notEmptySingleRecipientChat.contains(chatPage.interlocutorId)) {
                        emptySingleRecipientChat.add(chatPage.interlocutorId);
                    }
                    else {
                        notEmptyChatPageList.add(chatPage);
                    }
                }
            }

            // update records whether any id clause was added; without one, the base clause would
            // close every open page of the owner, so no write is done.
            boolean update = false;
            ArrayList<String> selectionParams = new ArrayList<>();

            StringBuilder where = new StringBuilder();
            where.append("page_owner_id").append(" COLLATE NOCASE").append(" = ? AND ")
                    .append("page_opened").append(" = ?");
            selectionParams.add(chatPageOwnerId);
            selectionParams.add("1");

            // The clause is bracketed so the AND on page_opened covers both id lists. With group
            // ids g1,g2 and one peer p, the result is: page_owner_id COLLATE NOCASE = ? AND
            // page_opened = ? AND (chat_id IN(?, ?) OR page_interlocutor_id COLLATE NOCASE IN(?)),
            // with arguments owner, "1", g1, g2, p.
            if (emptyMultiRecipientChat.size() > 0) {
                String[] emptyMultiRecipientChatArray = emptyMultiRecipientChat.toArray(new String[emptyMultiRecipientChat.size()]);
                where.append(" AND (").append("chat_id").append(" IN(?");
                selectionParams.add(emptyMultiRecipientChatArray[0]);
                for (int i = 1; i < emptyMultiRecipientChatArray.length; ++i) {
                    where.append(", ?");
                    selectionParams.add(emptyMultiRecipientChatArray[i]);
                }
                where.append(")");
                // With only group ids empty, the bracket opened by " AND (" is closed here;
                // otherwise the single branch below closes it.
                if (emptySingleRecipientChat.size() == 0) {
                    where.append(")");
                }
                update = true;
            }

            if (emptySingleRecipientChat.size() > 0) {
                String[] emptySingleRecipientChatArray = emptySingleRecipientChat.toArray(new String[emptySingleRecipientChat.size()]);
                // With no group ids, the single clause is joined by AND with no bracket, giving
                // "... AND page_opened = ? AND page_interlocutor_id COLLATE NOCASE IN(?)".
                if (emptyMultiRecipientChat.size() > 0) {
                    where.append(" OR ");
                }
                else {
                    where.append(" AND ");
                }
                where.append("page_interlocutor_id").append(" COLLATE NOCASE").append(" IN(?");
                selectionParams.add(emptySingleRecipientChatArray[0]);
                for (int i = 1; i < emptySingleRecipientChatArray.length; ++i) {
                    where.append(", ?");
                    selectionParams.add(emptySingleRecipientChatArray[i]);
                }
                where.append(")");
                if (emptyMultiRecipientChat.size() > 0) {
                    where.append(")");
                }
                update = true;
            }

            // One UPDATE closes all empty pages; pages that are already closed are not matched,
            // because page_opened = "1" is required.
            if (update) {
                String selection = where.toString();
                String[] selectionArgs = selectionParams.toArray(new String[selectionParams.size()]);
                ContentValues contentValues = new ContentValues();
                contentValues.put("page_opened", false);
                SQLiteDatabase db = chatDb.getWritableDatabase();
                db.update("chat_pages", contentValues, selection, selectionArgs);
            }
        }

        return notEmptyChatPageList;
    }

    /**
     * Fills the two output sets with the chat ids and interlocutor ids from chatPageList that have
     * any chat_history row with the owner, using one grouped query. Validates pages as
     * saveOpenedChats does. An empty list or a missing helper leaves the sets untouched.
     */
    private void getNotEmptyChatSets(String chatPageOwnerId, List<ChatPage> chatPageList,
        HashSet<String> notEmptyMultiRecipientChat, HashSet<String> notEmptySingleRecipientChat) {
        if (chatPageList.size() == 0)
            return;
        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb == null)
            return;

        List<ChatPage> singleRecipientChatPageList = new ArrayList<>();
        List<ChatPage> multiRecipientChatPageList = new ArrayList<>();
        for (ChatPage chatPage : chatPageList) {
            if (chatPage.isMultiRecipient) {
                if (TextUtils.isEmpty(chatPage.chatId)) {
                    throw new IllegalArgumentException("chat page = " + chatPage);
                }
                multiRecipientChatPageList.add(chatPage);
            }
            else {
                if (TextUtils.isEmpty(chatPage.interlocutorId)) {
                    throw new IllegalArgumentException("chat page = " + chatPage);
                }
                singleRecipientChatPageList.add(chatPage);
            }
        }

        String[] columns = new String[] {"chat_id",
                "userid_to",
                "userid_from",
                "multi_recipient",
                COUNT_COLUMN};

        StringBuilder where = new StringBuilder();
        ArrayList<String> selectionParams = new ArrayList<>();
        // For peers p1 and p2 the clause is "(multi_recipient = ? AND ((userid_from COLLATE NOCASE
        // IN (?, ?) AND userid_to COLLATE NOCASE = ?) OR (userid_from COLLATE NOCASE = ? AND
        // userid_to COLLATE NOCASE IN (?, ?))))". Its arguments are "0", p1, p2, owner, owner, p1,
        // p2, covering both directions.
        if (singleRecipientChatPageList.size() > 0) {
            where.append("(").append("multi_recipient").append(" = ? AND ((");
            selectionParams.add("0");

            where.append("userid_from").append(" COLLATE NOCASE").append(" IN (?");

            selectionParams.add(singleRecipientChatPageList.get(0).interlocutorId);
            for (int i = 1; i < singleRecipientChatPageList.size(); ++i) {
                where.append(", ?");
                selectionParams.add(singleRecipientChatPageList.get(i).interlocutorId);
            }
            where.append(") AND ").append("userid_to").append(" COLLATE NOCASE").append(" = ?");

            where.append(") OR (");
            // The argument for the userid_to placeholder appended just before ") OR ("; adding it
            // after that text still keeps the arguments in placeholder order.
            selectionParams.add(chatPageOwnerId);
            where.append("userid_from").append(" COLLATE NOCASE").append(" = ?");

            selectionParams.add(chatPageOwnerId);
            where.append(" AND ").append("userid_to").append(" COLLATE NOCASE").append(" IN (?");

            selectionParams.add(singleRecipientChatPageList.get(0).interlocutorId);
            for (int i = 1; i < singleRecipientChatPageList.size(); ++i) {
                where.append(", ?");
                selectionParams.add(singleRecipientChatPageList.get(i).interlocutorId);
            }
            where.append(")");

            where.append(")))");
        }

        // The group clause "(multi_recipient = ? AND chat_id IN (...))" is joined by OR after the
        // single clause when both exist.
        if (multiRecipientChatPageList.size() > 0) {
            if (where.length() > 0) {
                where.append(" OR ");
            }
            where.append("(").append("multi_recipient").append(" = ? AND ");
            selectionParams.add("1");

            where.append("chat_id").append(" IN (?");
            selectionParams.add(multiRecipientChatPageList.get(0).chatId);
            for (int i = 1; i < multiRecipientChatPageList.size(); ++i) {
                where.append(", ?");
                selectionParams.add(multiRecipientChatPageList.get(i).chatId);
            }
            where.append("))");
        }

        // chatPageList is non-empty here, so at least one branch has added arguments before this
        // point.
        String selection = selectionParams.size() == 0 ? null : where.toString();
        String[] selectionArgs = selectionParams.size() == 0 ? null : selectionParams.toArray(new String[selectionParams.size()]);

        // Grouping yields one row per distinct conversation instead of every message; only the ids
        // and the multi flag are read from it.
        String groupBy = "multi_recipient" + ',' + "chat_id" + ',' +
                         "userid_to" + ' ' + "COLLATE NOCASE" + ',' +
                         "userid_from" + ' ' + "COLLATE NOCASE";

        Cursor cursor = null;
        try {
            SQLiteDatabase db = chatDb.getReadableDatabase();
            cursor = db.query("chat_history", columns, selection, selectionArgs, groupBy, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    // The flag is read as an integer; 1 marks a group row.
                    boolean multiRecipient = (cursor.getInt(3) == 1);
                    if (multiRecipient) {
                        String chatId = cursor.getString(0);
                        notEmptyMultiRecipientChat.add(chatId);
                    }
                    else {
                        // Both sides of a single row are added because the peer may be either
                        // sender or recipient; this also puts the owner id into the set.
                        String recipientId = cursor.getString(1);
                        String senderId = cursor.getString(2);
                        notEmptySingleRecipientChat.add(recipientId);
                        notEmptySingleRecipientChat.add(senderId);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Drops the owner id added by the loop; the removal is an exact match, so an owner id
        // stored in different letter case stays in the set.
        notEmptySingleRecipientChat.remove(chatPageOwnerId);
    }

    /**
     * Collects the keys of every chat_pages row of the owner, open or closed: chat_id for group
     * rows and page_interlocutor_id for single rows. The sort order does not affect the sets.
     */
    private void getExistPageInfo(String chatPageOwnerId, ChatHistoryDatabaseOpenHelper chatDb,
                            Set<String> singleRecipientChatExist, Set<String> multiRecipientChatExist) {
        String sortOrder = "page_date_last_showing desc";
        String selection = "page_owner_id COLLATE NOCASE = ?";
        String[] selectionArgs = new String[] {chatPageOwnerId};

        String[] columns = new String[] {"page_interlocutor_id",
                "chat_id",
                "multi_recipient"};

        Cursor cursor = null;
        try {
            SQLiteDatabase db = chatDb.getReadableDatabase();
            cursor = db.query("chat_pages", columns, selection, selectionArgs,
                                null, null, sortOrder, null);
            if (cursor.moveToFirst()) {
                do {
                    String interlocutorId = cursor.getString(0);
                    String chatId = cursor.getString(1);
                    boolean multiRecipient = (cursor.getInt(2) == 1);
                    if (multiRecipient) {
                        multiRecipientChatExist.add(chatId);
                    }
                    else {
                        singleRecipientChatExist.add(interlocutorId);
                    }
                } while(cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds one UPDATE that, for the owner's group rows whose chat_id is in the list, sets
     * page_date_last_showing to each page's date and page_opened to 1. For pages c1 (date 100) and
     * c2 (date 200) the arguments are c1, "100", c2, "200", c1, c2, "1", "0", owner, "1", c1, c2.
     * Returns INVALID for an empty owner or list.
     */
    private SimpleSqlQuery getUpdateMultiRecipientSql(String userIdOwner, List<ChatPage> chatPageList) {
        if (TextUtils.isEmpty(userIdOwner) || chatPageList == null || chatPageList.size() == 0)
            return SimpleSqlQuery.INVALID;

        ArrayList<String> paramsUpdateMultiRecipientList = new ArrayList<>();

        StringBuilder sqlBuilder = new StringBuilder().append("UPDATE ").append("chat_pages")
                .append(" SET ").append("page_date_last_showing").append(" = CASE ")
                .append("chat_id").append(" ");

        // Dates are bound as decimal text. A chat_id listed twice gets the date of its first WHEN,
        // since CASE stops at the first match.
        for (ChatPage chatPage : chatPageList) {
            sqlBuilder.append("WHEN ? THEN ? ");
            paramsUpdateMultiRecipientList.add(chatPage.chatId);
            paramsUpdateMultiRecipientList.add(String.valueOf(chatPage.getDate()));
        }
        // The WHERE clause admits only listed ids, so this CASE always takes its THEN value.
        sqlBuilder.append("END, ").append("page_opened").append(" = CASE WHEN ")
                .append("chat_id").append(" IN (?");

        paramsUpdateMultiRecipientList.add(chatPageList.get(0).chatId);
        for (int i = 1; i < chatPageList.size(); ++i) {
            sqlBuilder.append(", ?");
            paramsUpdateMultiRecipientList.add(chatPageList.get(i).chatId);
        }
        sqlBuilder.append(") THEN ? ELSE ? END WHERE ")
                .append("page_owner_id").append(" COLLATE NOCASE").append(" = ? AND ")
                .append("multi_recipient").append(" = ? AND ");
        // THEN and ELSE values come first, then the owner and the group flag, matching the
        // placeholder order.
        paramsUpdateMultiRecipientList.add("1");
        paramsUpdateMultiRecipientList.add("0");
        paramsUpdateMultiRecipientList.add(userIdOwner);
        paramsUpdateMultiRecipientList.add("1");
        sqlBuilder.append("chat_id").append(" IN (?");
        paramsUpdateMultiRecipientList.add(chatPageList.get(0).chatId);
        for (int i = 1; i < chatPageList.size(); ++i) {
            sqlBuilder.append(", ?");
            paramsUpdateMultiRecipientList.add(chatPageList.get(i).chatId);
        }
        sqlBuilder.append(")");

        String updateMultiRecipientSql = sqlBuilder.toString();
        Object[] updateMultiRecipientParams = paramsUpdateMultiRecipientList.toArray();

        return new SimpleSqlQuery(updateMultiRecipientSql, updateMultiRecipientParams);
    }

    /**
     * Same shape as getUpdateMultiRecipientSql but for single rows keyed by page_interlocutor_id.
     * COLLATE NOCASE is on both the CASE operand and the IN lists, so a page id also matches a
     * stored id that differs only in letter case.
     */
    private SimpleSqlQuery getUpdateSingleRecipientSql(String userIdOwner, List<ChatPage> chatPageList) {
        if (TextUtils.isEmpty(userIdOwner) || chatPageList == null || chatPageList.size() == 0)
            return SimpleSqlQuery.INVALID;

        ArrayList<String> paramsUpdateSingleRecipientList = new ArrayList<>();

        StringBuilder sqlBuilder = new StringBuilder().append("UPDATE ").append("chat_pages")
                .append(" SET ").append("page_date_last_showing").append(" = CASE ")
                .append("page_interlocutor_id").append(" COLLATE NOCASE").append(" ");

        for (ChatPage chatPage : chatPageList) {
            sqlBuilder.append("WHEN ? THEN ? ");
            paramsUpdateSingleRecipientList.add(chatPage.interlocutorId);
            paramsUpdateSingleRecipientList.add(String.valueOf(chatPage.getDate()));
        }
        sqlBuilder.append("END, ").append("page_opened").append(" = CASE WHEN ")
                .append("page_interlocutor_id").append(" COLLATE NOCASE").append(" IN (?");

        paramsUpdateSingleRecipientList.add(chatPageList.get(0).interlocutorId);
        for (int i = 1; i < chatPageList.size(); ++i) {
            sqlBuilder.append(", ?");
            paramsUpdateSingleRecipientList.add(chatPageList.get(i).interlocutorId);
        }
        sqlBuilder.append(") THEN ? ELSE ? END WHERE ")
                .append("page_owner_id").append(" COLLATE NOCASE").append(" = ? AND ")
                .append("multi_recipient").append(" = ? AND ");
        // THEN "1", ELSE "0", the owner, and "0" for single-recipient rows, in placeholder order.
        paramsUpdateSingleRecipientList.add("1");
        paramsUpdateSingleRecipientList.add("0");
        paramsUpdateSingleRecipientList.add(userIdOwner);
        paramsUpdateSingleRecipientList.add("0");
        sqlBuilder.append("page_interlocutor_id").append(" COLLATE NOCASE").append(" IN (?");
        paramsUpdateSingleRecipientList.add(chatPageList.get(0).interlocutorId);
        for (int i = 1; i < chatPageList.size(); ++i) {
            sqlBuilder.append(", ?");
            paramsUpdateSingleRecipientList.add(chatPageList.get(i).interlocutorId);
        }
        sqlBuilder.append(")");

        String updateSingleRecipientSql = sqlBuilder.toString();
        Object[] updateSingleRecipientParams = paramsUpdateSingleRecipientList.toArray();

        return new SimpleSqlQuery(updateSingleRecipientSql, updateSingleRecipientParams);
    }

	/**
	 * Sets page_opened to 0 on the owner's page for this chat, keeping the row and its date. Null
	 * arguments throw IllegalArgumentException when a helper exists.
	 */
	@Override
	public void closeChat(String userIdOwner, ChatPage chatPage) {
        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb != null) {
            if (userIdOwner == null)
                throw new IllegalArgumentException();
            if (chatPage == null)
                throw new IllegalArgumentException();

            // The match value is chat_id for groups and the interlocutor id, compared without
            // case, for single pages.
            String pageInterlocutorIdValue = chatPage.isMultiRecipient ? chatPage.chatId : chatPage.interlocutorId;

            StringBuilder where = new StringBuilder();
            where.append("page_owner_id").append(" COLLATE NOCASE = ?")
                    .append(" AND ").append(chatPage.isMultiRecipient ? "chat_id" : "page_interlocutor_id COLLATE NOCASE")
                    .append(" = ?");

            String whereClause = where.toString();
            String[] selectionArgs = new String[] {userIdOwner, pageInterlocutorIdValue};

            ContentValues contentValues = new ContentValues();
            contentValues.put("page_opened", false);

            SQLiteDatabase db = chatDb.getWritableDatabase();
            db.update("chat_pages", contentValues, whereClause, selectionArgs);
        }
	}

	/**
	 * Sets page_opened to 0 on every open page of the owner, with the owner compared without case;
	 * the page rows remain.
	 */
	@Override
	public void closeAllChats(String userIdOwner) {
        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb != null) {
	        String[] selectionArgs = new String[] {ONE, userIdOwner};
	        SQLiteDatabase db = chatDb.getWritableDatabase();
	        ContentValues contentValues = new ContentValues();
	        contentValues.put("page_opened", false);

	        db.update("chat_pages", contentValues,
                        "page_opened = ? AND "
                        + "page_owner_id COLLATE NOCASE = ?",
	        	selectionArgs);
        }
	}

	/**
	 * Opens a single-recipient page: an empty chatId and title make the four-argument form key the
	 * page by interlocutorId, and it throws IllegalStateException when that is empty too.
	 */
	@Override
	public void openChat(String userIdOwner, String interlocutorId) {
        openChat(userIdOwner, interlocutorId, "", "");
	}

    /**
     * Marks the owner's page for a peer or group as opened and dates it, updating an existing row
     * or inserting a new one. An empty owner returns silently. A null interlocutorId or chatId
     * throws IllegalArgumentException, and both empty throws IllegalStateException.
     */
    @Override
    public void openChat(String chatPageOwnerId, String interlocutorId, String chatId, String chatTitle) {
        if (TextUtils.isEmpty(chatPageOwnerId))
            return;
        if (interlocutorId == null || chatId == null)
            throw new IllegalArgumentException();
        if (TextUtils.isEmpty(interlocutorId) && TextUtils.isEmpty(chatId))
            throw new IllegalStateException();

        // A non-empty chatId makes this a group page; interlocutorId is then blanked and ignored.
        boolean multiRecipient = (!TextUtils.isEmpty(chatId));
        if (multiRecipient) {
            interlocutorId = "";
        }
        String pageInterlocutorIdValue = multiRecipient ? chatId : interlocutorId;

        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb != null) {
            boolean exist = false;

            StringBuilder where = new StringBuilder();
            where.append("page_owner_id").append(" COLLATE NOCASE").append(" = ?")
                    .append(" AND ").append(multiRecipient ? "chat_id" : "page_interlocutor_id COLLATE NOCASE")
                    .append(" = ?");

            String selection = where.toString();
            String[] selectionArgs = new String[] {chatPageOwnerId, pageInterlocutorIdValue};

            Cursor cursor = null;
            try {
                SQLiteDatabase db = chatDb.getReadableDatabase();
                // Counts matching page rows to choose between the update and insert paths.
                cursor = db.query("chat_pages", COUNT_COLUMN_ARR, selection, selectionArgs,
                        null, null, null, null);
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        exist = true;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The date is set ten seconds (10000 ms) ahead of now, so with now at 1000 the stored
            // value is 11000. getOpenedChats orders open pages by this value, newest first.
            long dateValue = System.currentTimeMillis() + 10000;
            if (exist) {
                ContentValues contentValues = new ContentValues();

                contentValues.put("page_opened", true);
                contentValues.put("page_date_last_showing", dateValue);

                where = new StringBuilder();
                where.append("page_owner_id").append(" COLLATE NOCASE").append(" = ?")
                        .append(" AND ").append(multiRecipient ? "chat_id" : "page_interlocutor_id COLLATE NOCASE")
                        .append(" = ?");

                String whereClause = where.toString();
                String[] whereArgs = new String[]{chatPageOwnerId, pageInterlocutorIdValue};
                SQLiteDatabase db = chatDb.getWritableDatabase();
                db.update("chat_pages", contentValues, whereClause, whereArgs);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("page_owner_id", chatPageOwnerId);
                // A group's key goes into chat_id; a single page's goes into page_interlocutor_id,
                // and chat_id then receives the empty chatId passed in.
                contentValues.put(multiRecipient ? "chat_id" : "page_interlocutor_id",
                        pageInterlocutorIdValue);
                contentValues.put("chat_id", chatId);
                // A title is stored only on insert of a group page with a non-empty title; the
                // update path leaves any stored title as is.
                if (multiRecipient && !TextUtils.isEmpty(chatTitle)) {
                    contentValues.put("chat_title", chatTitle);
                }
                contentValues.put("multi_recipient", multiRecipient);
                contentValues.put("page_date_last_showing", dateValue);
                contentValues.put("page_opened", true);

                SQLiteDatabase db = chatDb.getWritableDatabase();
                db.insertWithOnConflict("chat_pages", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /**
     * Lists single-recipient messages to userIdTo, compared without case, whose notify_type equals
     * the given type, in the order SQLite returns them. An empty id or a missing helper gives an
     * empty list.
     */
    @Override
    public ArrayList<ChatMessage> getNotifyMessages(String userIdTo, NotifyVisibilityType notifyType) {
        ArrayList<ChatMessage> msgList = new ArrayList<>();

        if (TextUtils.isEmpty(userIdTo))
            return msgList;

        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb == null)
            return msgList;

        Cursor cursor = null;
        String[] selectionVal = new String[] {ZERO, String.valueOf(notifyType.toInt()), userIdTo};

        String selection = "multi_recipient = ? AND "
                            + "notify_type = ? AND "
                            + "userid_to COLLATE NOCASE = ?";

        String[] columns = new String[] {"userid_from",
                                        "chat_id",
                                        "message",
                                        "date_message"};

        try {
            SQLiteDatabase db = chatDb.getReadableDatabase();
            cursor = db.query("chat_history", columns, selection, selectionVal, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String userIdFrom = cursor.getString(0);
                    String chatId = cursor.getString(1);
                    String message = cursor.getString(2);
                    long date = cursor.getLong(3);

                    msgList.add(new ChatMessage(userIdFrom, chatId, message, date, 1, false));
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msgList;
    }

    /**
     * Lists messages of one group chat whose notify_type equals the given type; the resulting
     * ChatMessage objects are built with the group flag true. An empty chatId or a missing helper
     * gives an empty list.
     */
    @Override
    public ArrayList<ChatMessage> getGroupNotifyMessages(String chatId, NotifyVisibilityType notifyType) {
        ArrayList<ChatMessage> msgList = new ArrayList<>();

        if (TextUtils.isEmpty(chatId))
            return msgList;

        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb == null)
            return msgList;

        Cursor cursor = null;
        String[] selectionVal = new String[] {ONE, String.valueOf(notifyType.toInt()), chatId};

        String selection = "multi_recipient = ? AND "
                            + "notify_type = ? AND "
                            + "chat_id = ?";

        String[] columns = new String[] {"userid_from",
                                        "chat_id",
                                        "message",
                                        "date_message"};

        try {
            SQLiteDatabase db = chatDb.getReadableDatabase();
            cursor = db.query("chat_history", columns, selection, selectionVal, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String userIdFrom = cursor.getString(0);
                    String cahtId = cursor.getString(1);
                    String message = cursor.getString(2);
                    long date = cursor.getLong(3);

                    msgList.add(new ChatMessage(userIdFrom, cahtId, message, date, 1, true));
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msgList;
    }

	/**
	 * Counts unread single-recipient messages from userIdFrom to userIdTo, both compared without
	 * case. The sender is fixed by the filter, so GROUP BY leaves at most one group and its count
	 * is the total. No match gives 0, and a null or empty id returns 0.
	 */
	@Override
	public int getUnreadPeerMsgsCount(String userIdTo, String userIdFrom) {
		if (userIdTo == null || userIdTo.length() == 0 || userIdFrom == null || userIdFrom.length() == 0)
			return 0;
		int count = 0;

		final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
		if (chatDb == null)
			return count;

		Cursor cursor = null;
		String[] selectionVal = new String[] {ZERO, ZERO, userIdTo, userIdFrom};
		
		String selection = "already_read = ? and "
								+ "multi_recipient = ? and "
								+ "userid_to COLLATE NOCASE = ? and "
								+ "userid_from COLLATE NOCASE = ?";
		try {
			SQLiteDatabase db = chatDb.getReadableDatabase();
			cursor = db.query("chat_history", COUNT_COLUMN_ARR, selection, selectionVal,
					"userid_from COLLATE NOCASE", null, null);
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Lists senders of unread single-recipient messages to userIdTo, one grouped row per sender
	 * ignoring case.
	 */
	@Override
	public ArrayList<String> getUnreadPeers(String userIdTo, boolean useDistinct) {
		ArrayList<String> peers = new ArrayList<>();
		if (userIdTo == null || userIdTo.length() == 0)
			return peers;
		final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
		if (chatDb == null)
			return peers;

		String[] projection = new String[] {"userid_from", "message",
											CHAT_HISTORY_MESSAGE_MAX_DATE, COUNT_COLUMN};
		String selection = "already_read = ? and "
							+ "multi_recipient = ? and "
							+ "userid_to COLLATE NOCASE = ?";
		String[] selectionVal = new String[] {ZERO, ZERO, userIdTo};
		Cursor cursor = null;
		try {
			SQLiteDatabase db = chatDb.getReadableDatabase();
			cursor = db.query("chat_history", projection, selection, selectionVal,
					"userid_from COLLATE NOCASE", null, null);
			if (cursor.moveToFirst()) {
				do {
					String userIdFrom = cursor.getString(0);
					// Distinct mode adds each sender once; otherwise a sender is repeated once per
					// unread message, so 3 unread from "a" and 1 from "b" give a, a, a, b.
					if (useDistinct) {
						peers.add(userIdFrom);
					}
					else {
						int countMsg = cursor.getInt(3);
						for (int i = 0; i < countMsg; ++i) {
							peers.add(userIdFrom);
						}
					}
				} while (cursor.moveToNext());
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return peers;
	}

	/**
	 * Returns one entry per sender, ignoring case, that has an unread buzzed single-recipient
	 * message to userIdTo. A null or empty id or a missing helper gives an empty list.
	 */
	@Override
    public ArrayList<String> getBuzzPeers(String userIdTo) {
        ArrayList<String> peers = new ArrayList<>();
        if (userIdTo == null || userIdTo.length() == 0)
            return peers;
        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb == null)
            return peers;

        String[] projection = new String[] {"userid_from"};
        String selection = "already_read = ? and "
                + "multi_recipient = ? and "
                + "userid_to COLLATE NOCASE = ? and "
                + "buzzed = ?";
        String[] selectionVal = new String[] {ZERO, ZERO, userIdTo, ONE};
        Cursor cursor = null;
        try {
            SQLiteDatabase db = chatDb.getReadableDatabase();
            // Rows are grouped per sender, so the ascending date order sorts senders rather than
            // individual messages.
            cursor = db.query("chat_history", projection, selection, selectionVal,
                    "userid_from COLLATE NOCASE", null,
                    "date_message ASC");
            if (cursor.moveToFirst()) {
                do {
                    String userIdFrom = cursor.getString(0);
                    peers.add(userIdFrom);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return peers;
    }

	/**
	 * Collects outgoing single-recipient messages from userIdFrom that are not yet marked sent,
	 * each wrapped with its recipient id first. A null or empty id or a missing helper gives an
	 * empty list.
	 */
	@Override
	public ArrayList<ChatMessage> getNotSendMessages(String userIdFrom) {
		ArrayList<ChatMessage> resultList = new ArrayList<>();
		if (userIdFrom == null || userIdFrom.length() == 0)
			return resultList;

		final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
		if (chatDb == null)
			return resultList;

		String[] projection = new String[] {"userid_to", 
											"chat_id",
											"date_message", 
											"message",
                                            "already_read"};
		// sent = 0 AND outgoing = 1 AND multi_recipient = 0 AND userid_from = ?
		String where = "sent = ? and " 
			+ "outgoing = ? and "
			+ "multi_recipient = ? and "
			+ "userid_from COLLATE NOCASE = ?"; 
		String[] selectionArg = new String[] {
			ZERO,
			ONE,
            ZERO,
			userIdFrom };

		Cursor cursor = null;
		try {
			SQLiteDatabase db = chatDb.getReadableDatabase();
			cursor = db.query("chat_history", 
				projection, where, selectionArg, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					String userIdTo = cursor.getString(0);
					String chatId = cursor.getString(1);
					long date = cursor.getLong(2);
					String message = cursor.getString(3);

                    ChatMessage chatMsg = new ChatMessage(userIdTo, chatId, message, date, 1, false);
					resultList.add(chatMsg);
				} while (cursor.moveToNext());
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultList;
	}

	/**
	 * Sets sent to 1 on every chat_history row whose sender matches userIdFrom ignoring case,
	 * whatever its recipient or kind, so a following getNotSendMessages returns none of them.
	 */
	@Override
	public void markMessagesAsSend(String userIdFrom) {
		final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
		if (chatDb == null)
			return;
		
		String table = "chat_history";
		String whereClause = "userid_from COLLATE NOCASE = ?";
		String[] whereArgs = new String[] {userIdFrom};
		ContentValues values = new ContentValues();
		values.put("sent", true);
		SQLiteDatabase db = chatDb.getWritableDatabase();
		db.update(table, values, whereClause, whereArgs);
	}

	private boolean isListEmpty(List<?> list) {
		return (list == null || list.size() == 0);
	}

	/**
	 * Returns the newest message of each single-recipient conversation between the owner and the
	 * listed interlocutors, taking whichever direction is more recent. An empty list or a missing
	 * helper gives an empty list.
	 */
	private ArrayList<ChatMessage> getSingleRecipientMessages(String userIdOwner, List<String> interlocutorList) {
		ArrayList<ChatMessage> resultInboxList = new ArrayList<>();

        if (isListEmpty(interlocutorList))
            return resultInboxList;

        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb == null)
            return resultInboxList;

		String[] selectionArgs;
        String whereInboundClause;
		String whereOutboundClause;
		{
			StringBuilder whereSuffix = new StringBuilder();
            // Arguments are "0" for multi_recipient, the owner, then one per interlocutor: for [a,
            // b, c] the suffix is " IN (?, ?, ?)" and the array has 5 entries.
            final int len = 2 + interlocutorList.size();
			selectionArgs = new String[len];
            selectionArgs[0] = ZERO;
			selectionArgs[1] = userIdOwner;
			whereSuffix.append(" IN (");
            final int lastItem = interlocutorList.size() - 1;
            int i = 0;
            // Every id but the last takes "?, " here; the last closes the list, so a one-item list
            // gives " IN (?)".
            for ( ; i < lastItem; ++i) {
                whereSuffix.append("?, ");
                selectionArgs[i + 2] = interlocutorList.get(i);
            }
            whereSuffix.append("?)");
            selectionArgs[i + 2] = interlocutorList.get(lastItem);

            String where = whereSuffix.toString();
			whereInboundClause = "multi_recipient = ? AND "
                    + "userid_to COLLATE NOCASE = ? AND "
                    + "userid_from COLLATE NOCASE" + where;
			// Both clauses have their placeholders in the same order (flag, owner, ids), so one
			// selectionArgs array serves both queries.
			whereOutboundClause = "multi_recipient = ? AND "
                    + "userid_from COLLATE NOCASE = ? AND "
                    + "userid_to COLLATE NOCASE" + where;
		}

		String groupByInbound = "userid_from COLLATE NOCASE";
		// Inbound rows are grouped by sender; with max(date_message), SQLite takes chat_id and
		// message from the newest row of each group.
		String[] projectionInbound = new String[] {"userid_from COLLATE NOCASE",
                                                "chat_id",
												"message",
												CHAT_HISTORY_MESSAGE_MAX_DATE};
		Cursor cursor = null;
		try {
			SQLiteDatabase db = chatDb.getReadableDatabase();
			cursor = db.query("chat_history", projectionInbound,
                              whereInboundClause, selectionArgs, groupByInbound, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					String userIdFrom = cursor.getString(0);
                    String chatId = cursor.getString(1);
                    String message = cursor.getString(2);
					long date = cursor.getLong(3);

                    ChatMessage chatMsg = new ChatMessage(userIdFrom, chatId, message, date, 0, false);
					resultInboxList.add(chatMsg);
				} while (cursor.moveToNext());
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// outbound
		ArrayList<ChatMessage> resultOutboxList = new ArrayList<>();

		String groupByOutbound = "userid_to COLLATE NOCASE";
		String[] projectionOutbound = new String[] {"userid_to", 
                                                    "chat_id",
		                                            "message",
														CHAT_HISTORY_MESSAGE_MAX_DATE};
		try {
			SQLiteDatabase db = chatDb.getReadableDatabase();
			// Outbound rows are grouped by recipient in the same way, giving the owner's latest
			// message to each interlocutor.
			cursor = db.query("chat_history",
                              projectionOutbound, whereOutboundClause, selectionArgs, groupByOutbound, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					String userIdTo = cursor.getString(0);
                    String chatId = cursor.getString(1);
                    String message = cursor.getString(2);
					long date = cursor.getLong(3);

                    ChatMessage chatMsg = new ChatMessage(userIdTo, chatId, message, date, 0, false);
					resultOutboxList.add(chatMsg);
				} while (cursor.moveToNext());
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}

        ArrayList<ChatMessage> result = new ArrayList<>();
		result.addAll(resultInboxList);
		// Merges by interlocutor ignoring case: if "a" has an inbound message at 100 and "A" an
		// outbound one at 150, the outbound replaces it; an outbound message with no inbound match
		// is appended.
		for (ChatMessage msgOb : resultOutboxList) {
			boolean add = true;
			for (int i = 0; i < result.size(); ++i) {
                if (result.get(i).interlocutor.equalsIgnoreCase(msgOb.interlocutor)) {
					add = false;
					if (result.get(i).date < msgOb.date) {
						result.set(i, msgOb);
					}
					break;
				}
			}
			if (add) {
				result.add(msgOb);
			}
		}

        return result;
	}

    /**
     * Returns the newest message of each listed group chat in which the owner sent or received a
     * message, one per chat_id. An empty list or a missing helper gives an empty list.
     */
    private ArrayList<ChatMessage> getMultiRecipientMessages(String userIdOwner, List<String> chatIdList) {
        ArrayList<ChatMessage> messageList = new ArrayList<>();

        if (isListEmpty(chatIdList))
            return messageList;

        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb == null)
            return messageList;

        // The brackets keep the OR over the owner from swallowing the chat_id IN filter.
        StringBuilder where = new StringBuilder();
        where.append("(").append("userid_to").append(" COLLATE NOCASE").append(" = ? OR ")
                .append("userid_from").append(" COLLATE NOCASE").append(" = ?) AND ")
                .append("chat_id").append(" IN (");

        final int len = 2 + chatIdList.size();
        final int lastItem = chatIdList.size() - 1;
        String[] selectionArgs = new String[len];
        selectionArgs[0] = userIdOwner;
        selectionArgs[1] = userIdOwner;
        int i = 0;
        for ( ; i < lastItem; ++i) {
            where.append("?, ");
            selectionArgs[i + 2] = chatIdList.get(i);
        }
        where.append("?)");
        selectionArgs[i + 2] = chatIdList.get(lastItem);

        String selection = where.toString();

        String[] projection = new String[] {"userid_to",
                "userid_from",
                "chat_id",
                "outgoing",
                "message",
                CHAT_HISTORY_MESSAGE_MAX_DATE};
        String groupBy = "chat_id";

        Cursor cursor = null;
        try {
            SQLiteDatabase db = chatDb.getReadableDatabase();
            cursor = db.query("chat_history", projection,
                    selection, selectionArgs, groupBy, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String userIdTo = cursor.getString(0);
                    String userIdFrom = cursor.getString(1);
                    String chatId = cursor.getString(2);
                    boolean outgoing = (cursor.getInt(3) != 0);
                    String message = cursor.getString(4);
                    long date = cursor.getLong(5);

                    // outgoing picks the interlocutor: the recipient when the owner sent the
                    // latest message, the sender otherwise.
                    String interlocutor = outgoing ? userIdTo : userIdFrom;
                    ChatMessage chatMsg = new ChatMessage(interlocutor, chatId, message, date, 0, !TextUtils.isEmpty(chatId));
                    messageList.add(chatMsg);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageList;
    }

    /**
     * Single-recipient results come first, then group results; no ordering by date is applied
     * across the two lists.
     */
    @Override
    public ArrayList<ChatMessage> getMessages(String userIdOwner, List<String> interlocutorList, List<String> chatIdList) {
        ArrayList<ChatMessage> result = getSingleRecipientMessages(userIdOwner, interlocutorList);
        ArrayList<ChatMessage> groupMessages = getMultiRecipientMessages(userIdOwner, chatIdList);
        result.addAll(groupMessages);

        return result;
    }

    /**
     * Inserts countMsg identical outgoing, sent rows from userIdFrom to recipientUserid in one
     * transaction, all sharing one timestamp read at call time. notify true stores them unread
     * with APP_AND_STATUS_BAR; false stores them read with NONE. Null or empty ids or a missing
     * helper insert nothing.
     */
    @Override
    public void multipleAddMsgTest(int countMsg, String userIdFrom, String recipientUserid, String msg,
                                    long currentTimeMillis, boolean notify) {
        final ChatHistoryDatabaseOpenHelper chatDb = getChatDbHelper();
        if (chatDb == null || userIdFrom == null || userIdFrom.length() <= 0
                || recipientUserid == null || recipientUserid.length() <= 0)
            return;

        long dateMsg = System.currentTimeMillis();
        int notifyType;
        if (!notify) {
            notifyType = NotifyVisibilityType.NONE.toInt();
        }
        else {
            notifyType = NotifyVisibilityType.APP_AND_STATUS_BAR.toInt();
        }

        ContentValues cv = new ContentValues();
        cv.put("userid_from", userIdFrom);
        cv.put("userid_to", recipientUserid);
        cv.put("message", msg);
        cv.put("date_message", dateMsg);
        cv.put("already_read", !notify);
        cv.put("notify_type", notifyType);
        cv.put("sent", true);
        cv.put("outgoing", true);

        SQLiteDatabase db = chatDb.getWritableDatabase();
        // Any exception before setTransactionSuccessful leaves the transaction unmarked, so
        // endTransaction rolls back every insert of the batch.
        db.beginTransaction();
        try {
            for (int i = 0; i < countMsg; ++i) {
                db.insert("chat_history", null, cv);

                if (i % 1000 == 0) {
                }
            }
            // Commit the transaction
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }
}
