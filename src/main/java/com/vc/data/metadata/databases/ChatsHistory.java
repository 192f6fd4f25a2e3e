/*
 * Holds the constants for the chat database: file name, schema version, and table, column and MIME
 * type names. Version 10 is the target that the open helper's upgrade branches require. Each table
 * offers three views of its columns: bare names, names with COLLATE NOCASE for case-insensitive
 * comparison, and names prefixed with the table name. The prefixed names are needed because both
 * tables have columns called chat_id and multi_recipient.
 */
package com.vc.data.metadata.databases;

import android.annotation.SuppressLint;
import android.provider.BaseColumns;

/**
 * Database scheme
 */
public class ChatsHistory {
    /** Database version. */
    public static final int DATABASE_VERSION = 10;
    /** Database file name. */
    public static final String DATABASE_NAME = "prilavel.db";

    /**
     * Database tables
     */
    public static final class Tables {

        /**
         * Names for the message table.
         */
        public static final class ChatHistoryTable {

            public static final String NAME = "chat_history";

            /**
             * Android MIME types for a set of rows (dir) and for a single row (item) of this
             * table.
             */
            public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.videochat.chat_history";
            public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.videochat.chat_history";

            /**
             * Ascending puts the oldest message first; the inverted order puts the newest first.
             */
            public static final String DEFAULT_SORT_ORDER = Columns.DATE_OF_RECEIPT + " ASC";
            public static final String INVERT_SORT_ORDER = Columns.DATE_OF_RECEIPT + " DESC";

            /**
             * Private constructor, so the class only holds constants.
             */
            private ChatHistoryTable() {}

            /**
             * Extending BaseColumns adds the inherited _ID ("_id") used as this table's primary
             * key.
             */
            @SuppressLint("InlinedApi")
            public static final class Columns implements BaseColumns {

                public static final String SENDER_ID        = "userid_from";
                public static final String RECIPIENT_ID     = "userid_to";
                public static final String MESSAGE_TEXT     = "message";
                public static final String DATE_OF_RECEIPT  = "date_message";
                public static final String CHAT_ID          = "chat_id";
                /**
                 * The page table uses the same column name, so a join needs the qualified form
                 * from FullColumnName.
                 */
                public static final String IS_MULTI_RECIPIENT = "multi_recipient";
                /** Flag of outgoing message */
                public static final String IS_OUTGOING      = "outgoing";
                /** Outgoing message was sent successfully */
                public static final String IS_SENT          = "sent";
                /** Flag to know read state */
                public static final String IS_READED        = "already_read";
                public static final String IS_BUZZED        = "buzzed";
                /**
                 * Stored as an INTEGER, defaulting to 0.
                 */
                public static final String NOTIFY_TYPE      = "notify_type";
            }

            /**
             * Used on the left side of a comparison, for example "userid_from COLLATE NOCASE = ?",
             * to match ids regardless of letter case.
             */
            public static final class NoCaseColumns implements BaseColumns {

                public static final String SENDER_ID = Columns.SENDER_ID + " COLLATE NOCASE";
                public static final String RECIPIENT_ID = Columns.RECIPIENT_ID + " COLLATE NOCASE";
            }

            public static final class FullColumnName {

                /**
                 * For example, CHAT_ID becomes "chat_history.chat_id". NAME is a compile-time
                 * constant, so it is set before these fields are built.
                 */
                private static final String getName(final String column) {
                    return NAME + "." + column;
                }

                public static final String _ID              = getName(Columns._ID);
                public static final String SENDER_ID        = getName(Columns.SENDER_ID);
                public static final String RECIPIENT_ID     = getName(Columns.RECIPIENT_ID);
                public static final String MESSAGE_TEXT     = getName(Columns.MESSAGE_TEXT);
                public static final String DATE_OF_RECEIPT  = getName(Columns.DATE_OF_RECEIPT);
                public static final String CHAT_ID          = getName(Columns.CHAT_ID);
                public static final String IS_MULTI_RECIPIENT = getName(Columns.IS_MULTI_RECIPIENT);
                public static final String IS_OUTGOING      = getName(Columns.IS_OUTGOING);
                public static final String IS_SENT          = getName(Columns.IS_SENT);
                public static final String IS_READED        = getName(Columns.IS_READED);
                public static final String IS_BUZZED        = getName(Columns.IS_BUZZED);
                public static final String NOTIFY_TYPE      = getName(Columns.NOTIFY_TYPE);
            }
        }

        /**
         * Names for the chat-page table.
         */
        public static final class ChatPageTable {

            public static final String NAME = "chat_pages";

            public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.videochat.chat_pages";
            public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.videochat.chat_pages";

            /**
             * Newest shown page first.
             */
            public static final String DEFAULT_SORT_ORDER = ChatPageTable.Columns.LAST_SHOW_DATE + " DESC";

            private ChatPageTable() {}

            public static final class Columns implements BaseColumns {

                /** Owner of chat page */
                public static final String OWNER                    = "page_owner_id";
                /** Interlocutor profile id */
                public static final String INTERLOCUTOR             = "page_interlocutor_id";
                /**
                 * Same name as the message table's chat_id column.
                 */
                public static final String CHAT_ID                  = "chat_id";
                /** Title of chat */
                public static final String CHAT_TITLE               = "chat_title";
                /** Date the page was last shown */
                public static final String LAST_SHOW_DATE           = "page_date_last_showing";
                public static final String IS_MULTI_RECIPIENT       = "multi_recipient";
                /** Flag to know is it page opened */
                public static final String IS_OPENED        = "page_opened";
            }

            /**
             * Case-insensitive forms of the owner and interlocutor ids, built the same way as the
             * message table's.
             */
            public static final class NoCaseColumns implements BaseColumns {

                public static final String OWNER        = Columns.OWNER + " COLLATE NOCASE";
                public static final String INTERLOCUTOR = Columns.INTERLOCUTOR + " COLLATE NOCASE";
            }

            public static final class FullColumnName {

                /**
                 * For example, OWNER becomes "chat_pages.page_owner_id".
                 */
                private static final String getName(final String column) {
                    return NAME + "." + column;
                }

                public static final String _ID              = getName(ChatPageTable.Columns._ID);
                public static final String OWNER            = getName(ChatPageTable.Columns.OWNER);
                public static final String INTERLOCUTOR     = getName(ChatPageTable.Columns.INTERLOCUTOR);
                public static final String CHAT_ID          = getName(ChatPageTable.Columns.CHAT_ID);
                public static final String CHAT_TITLE       = getName(ChatPageTable.Columns.CHAT_TITLE);
                public static final String LAST_SHOW_DATE   = getName(ChatPageTable.Columns.LAST_SHOW_DATE);
                /**
                 * Inside ChatPageTable, the unqualified Columns refers to ChatPageTable.Columns,
                 * so this builds "chat_pages.multi_recipient".
                 */
                public static final String IS_MULTI_RECIPIENT = getName(Columns.IS_MULTI_RECIPIENT);
                public static final String IS_OPENED        = getName(Columns.IS_OPENED);
            }
        }
    }
}
