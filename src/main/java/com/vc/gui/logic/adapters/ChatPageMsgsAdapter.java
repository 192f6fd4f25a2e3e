/*
 * Binds chat history rows from a Cursor into recycled chat_row views, laying each message out as
 * incoming or outgoing. The constructor hands QuickCursorAdapter a ChatHistoryRowDataSource built
 * from the ChatPage, whose SQL selection picks either a group chat's messages or the messages
 * exchanged with one participant. inflateView creates each row once and caches its child views in
 * a ChatMessageViewHolder, stored as the tag of the row and of its message and author views.
 * updateView then fills that holder on each bind. Group and one-to-one pages differ in which
 * author names and avatars are shown and where the outgoing text is aligned.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vc.data.chat.ChatPage;
import com.vc.data.chat.ChatSmiles;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.RowDataSource;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

/**
 * Chat message list adapter
 */
public class ChatPageMsgsAdapter extends QuickCursorAdapter {
    private static final boolean PRINT_LOG          = false;
    private static final String  TAG                = ChatPageMsgsAdapter.class.getSimpleName();

    private final LayoutInflater mInflater;
    /**
     * Shared by every row's author views. The clicked view's tag is its ChatMessageViewHolder, so
     * the listener can read the author id from it.
     */
    private final View.OnClickListener    mAuthorClickListener;
    /**
     * Its isGroup flag decides the author and avatar layout in updateView.
     */
    private final ChatPage mChatPage;

    /*
     * Constructor
     */

    public ChatPageMsgsAdapter(@NonNull final Context context, @NonNull final ChatPage chatPage, @NonNull final View.OnClickListener authorListener) {
        // The row source has to exist before super runs, so it is built inline from chatPage. A
        // null page throws IllegalStateException there, before any field is set.
        super(context, new ChatHistoryRowDataSource(chatPage));
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAuthorClickListener = authorListener;
        mChatPage = chatPage;
    }

    /*
     * QuickCursorAdapter implementation
     */
    private String getDisplayName(String id) {
        // Looks up the display name for a user id through the native manager. This runs on every
        // bind, once per row.
        return VCEngine.getManagers().getAppLogic().getJniManager().GetDisplayName(id);
    }
    @Override
    public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
        // measure how fast chat row view preparation is
        final long time = System.currentTimeMillis();
        // The elapsed milliseconds of the base getView call are logged on each call.
        final View view = super.getView(position, convertView, parent);
        AppLogger.i(TAG, "getView time  = " + (System.currentTimeMillis() - time));
        return view;
    }

    @Override
    public View inflateView(@NonNull final Context context, @NonNull final Cursor cursor, @NonNull final ViewGroup parent) {
        // No parent root is passed, so the row is not attached here, and layout attributes on the
        // layout's root are not resolved against parent.
        final View view = mInflater.inflate(R.layout.chat_row, null);

        // Child views are looked up once per inflated row, so binds on a reused row skip
        // findViewById.
        final ChatMessageViewHolder holder = new ChatMessageViewHolder();
        holder.tvMsgIncoming       = (TextView) view.findViewById(R.id.tv_chat_msg_incoming);
        holder.tvMsgOutgoing       = (TextView) view.findViewById(R.id.tv_chat_msg_outgoing);
        holder.tvMsgIncomingDate   = (TextView) view.findViewById(R.id.tv_chat_msg_incoming_date);
        holder.tvMsgOutgoingDate   = (TextView) view.findViewById(R.id.tv_chat_msg_outgoing_date);
        holder.tvMsgIncomingAuthor = (TextView) view.findViewById(R.id.tv_chat_msg_incoming_author);
        holder.tvMsgOutgoingAuthor = (TextView) view.findViewById(R.id.tv_chat_msg_outgoing_author);
        holder.ivMsgOutgoingAvatar = (AvatarView) view.findViewById(R.id.chatOutgoingAvatar);
        holder.ivMsgIncomingAvatar = (AvatarView) view.findViewById(R.id.chatIncomingAvatar);

        holder.tvMsgIncomingAuthor.setOnClickListener(mAuthorClickListener);
        holder.tvMsgOutgoingAuthor.setOnClickListener(mAuthorClickListener);
        // Linkify.ALL turns web addresses, emails, phone numbers and map addresses in message
        // bodies into links.
        holder.tvMsgOutgoing.setAutoLinkMask(Linkify.ALL);
        holder.tvMsgIncoming.setAutoLinkMask(Linkify.ALL);

        // The clickable child views are tagged as well as the row. A listener that only receives
        // the clicked view can then reach the holder and its message and author id.
        holder.tvMsgIncoming.setTag(holder);
        holder.tvMsgOutgoing.setTag(holder);
        holder.tvMsgIncomingAuthor.setTag(holder);
        holder.tvMsgOutgoingAuthor.setTag(holder);
        view.setTag(holder);

        return view;
    }

    /**
     * Row ids are re-read through the base class before invalidating, so the list rebuilds against
     * the current set of rows.
     */
    public void update() {
        super.updateRowIds();
        notifyDataSetInvalidated();
    }
    @Override
    public void updateView(@NonNull final View view, @NonNull final Context context, @NonNull final Cursor cursor) {

        // An empty cursor is treated as an error, not as an empty row.
        if(!cursor.moveToFirst()) {
            throw new IllegalStateException("No data for display");
        }

        // Columns are looked up by name, so each must be in the source's PROJECTION. A missing
        // name gives index -1, and reading it fails.
        final long
                rowId = cursor.getLong(cursor.getColumnIndex("_id")),
                time = cursor.getLong(cursor.getColumnIndex("date_message"));
        // Only the stored value 1 counts as outgoing. Zero or any other value renders as incoming.
        final boolean
                outgoing = (cursor.getInt(cursor.getColumnIndex("outgoing")) == 1);
        final String
                msg_author_id = cursor.getString(cursor.getColumnIndex("userid_from")),
                msg = cursor.getString(cursor.getColumnIndex("message"));

        AppLogger.i(TAG, "rowId = " + rowId + " time = " + time + " recCount = " + cursor.getCount());

        // The message text passes through ChatSmiles.makeSmiles with the app context before it is
        // wrapped for display.
        final SpannableString text = new SpannableString(ChatSmiles.makeSmiles(msg, VCEngine.appInfo().getAppCtx()));
        // The timestamp is formatted by the app's date helper, which is given the
        // msg_yesterday_time string resource.
        final String timeString = DateTimeHelper.getAppFormattedDateTime(time, VCEngine.appInfo().getAppCtx(), R.string.msg_yesterday_time);
        final ChatMessageViewHolder chatMessageViewHolder = (ChatMessageViewHolder)view.getTag();
        // Id, text and author are stored on the holder so click listeners can still read them
        // after the cursor has moved on.
        chatMessageViewHolder.id = rowId;
        chatMessageViewHolder.msg = msg;
        chatMessageViewHolder.mMsgAuthorId = msg_author_id;

        // Rows are recycled between incoming and outgoing messages. Each branch therefore hides
        // the other direction's views explicitly, or a reused row would keep showing its previous
        // message.
        if (outgoing) {
            chatMessageViewHolder.tvMsgOutgoing.setLinksClickable(false);
            chatMessageViewHolder.tvMsgOutgoing.setText(text);
            chatMessageViewHolder.tvMsgOutgoingDate.setText(timeString);
            chatMessageViewHolder.tvMsgOutgoingAuthor.setText(getDisplayName(msg_author_id));

            chatMessageViewHolder.tvMsgIncoming.setVisibility(View.GONE);
            chatMessageViewHolder.tvMsgIncomingDate.setVisibility(View.GONE);
            chatMessageViewHolder.tvMsgIncomingAuthor.setVisibility(View.GONE);

            chatMessageViewHolder.tvMsgOutgoing.setVisibility(View.VISIBLE);
            chatMessageViewHolder.tvMsgOutgoingDate.setVisibility(View.VISIBLE);

            // In group chats the user's own name is hidden on outgoing messages.
            if (mChatPage.isGroup)
                chatMessageViewHolder.tvMsgOutgoingAuthor.setVisibility(View.GONE);

            // Both avatars are hidden for outgoing group messages. The outgoing avatar still
            // receives the author id.
            if (mChatPage.isGroup) {
                chatMessageViewHolder.ivMsgOutgoingAvatar.setVisibility(View.GONE);
                chatMessageViewHolder.ivMsgOutgoingAvatar.setPeerId(msg_author_id, 0);
                chatMessageViewHolder.ivMsgIncomingAvatar.setVisibility(View.GONE);
            }
        } else {
            chatMessageViewHolder.tvMsgIncoming.setText(text);
            chatMessageViewHolder.tvMsgIncomingDate.setText(timeString);
            chatMessageViewHolder.tvMsgIncomingAuthor.setText(getDisplayName(msg_author_id));

            chatMessageViewHolder.tvMsgOutgoing.setVisibility(View.GONE);
            chatMessageViewHolder.tvMsgOutgoingDate.setVisibility(View.GONE);
            chatMessageViewHolder.tvMsgOutgoingAuthor.setVisibility(View.GONE);

            chatMessageViewHolder.tvMsgIncoming.setVisibility(View.VISIBLE);
            chatMessageViewHolder.tvMsgIncomingDate.setVisibility(View.VISIBLE);

            // Incoming author names appear only in group chats, where several people write.
            // One-to-one chats hide them.
            if (mChatPage.isGroup)
                chatMessageViewHolder.tvMsgIncomingAuthor.setVisibility(View.VISIBLE);
            else
                chatMessageViewHolder.tvMsgIncomingAuthor.setVisibility(View.GONE);

            // Group incoming rows show the author's avatar on the incoming side and pin the
            // outgoing text view to the parent's right edge.
            if (mChatPage.isGroup) {
                final android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)chatMessageViewHolder.tvMsgOutgoing.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                chatMessageViewHolder.tvMsgOutgoing.setLayoutParams(params);
                chatMessageViewHolder.ivMsgOutgoingAvatar.setVisibility(View.GONE);
                chatMessageViewHolder.ivMsgIncomingAvatar.setVisibility(View.VISIBLE);
                chatMessageViewHolder.ivMsgIncomingAvatar.setPeerId(msg_author_id, 0);


            }
        }

        // This runs after either branch for one-to-one chats. The incoming avatar shows, the
        // outgoing avatar hides, and the outgoing text is pinned right. addRule edits the view's
        // existing RelativeLayout params, so adding the same rule again on a recycled row changes
        // nothing further.
        if (!mChatPage.isGroup) {
            chatMessageViewHolder.ivMsgIncomingAvatar.setVisibility(View.VISIBLE);
            chatMessageViewHolder.ivMsgOutgoingAvatar.setVisibility(View.GONE);
            final android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)chatMessageViewHolder.tvMsgOutgoing.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            chatMessageViewHolder.tvMsgOutgoing.setLayoutParams(params);
        }
    }

    /*
     * Class to hold references to UI elements to quickly access them later
     */
    public static class ChatMessageViewHolder {

        /**
         * Public so that listeners holding a view's tag can get the message text and author id set
         * in updateView.
         */
        public String getMsg() {
            return msg;
        }
        public String getMsgAuthorId() {
            return mMsgAuthorId;
        }

        TextView tvMsgIncoming;
        TextView tvMsgOutgoing;
        TextView tvMsgIncomingDate;
        TextView tvMsgOutgoingDate;
        TextView tvMsgIncomingAuthor;
        TextView tvMsgOutgoingAuthor;

        AvatarView ivMsgOutgoingAvatar;
        AvatarView ivMsgIncomingAvatar;

        /**
         * Row id from the cursor's _id column, set on each bind.
         */
        long id;
        /**
         * Empty until updateView first binds this holder.
         */
        String msg = "";
        String mMsgAuthorId = "";
        public ChatMessageViewHolder() {
        }
    }

    /**
     * Row data source for chat history
     */
    private static class ChatHistoryRowDataSource implements RowDataSource {
        /**
         * Group chats: messages with the given chat_id where the given id is sender or recipient.
         * Ids are compared case-insensitively through SQLite's NOCASE collation.
         */
        private static final String   MULTI_RECIPIENT_SELECTION = "chat_id = ? AND (userid_to COLLATE NOCASE = ? OR userid_from COLLATE NOCASE = ?)";
        /**
         * One-to-one chats: messages in either direction between two ids, limited to rows whose
         * multi_recipient equals the last argument.
         */
        private static final String SINGLE_RECIPIENT_SELECTION = "((userid_from COLLATE NOCASE = ? AND userid_to COLLATE NOCASE = ?) " +
                                                                "OR (userid_from COLLATE NOCASE = ? AND userid_to COLLATE NOCASE = ?)) AND multi_recipient = ?";

        private final String mSelection;
        private final String[] mSelectionArgs;
        /**
         * Holds every column updateView reads by name.
         */
        private static final String[] PROJECTION = {
            "_id",
            "date_message",
            "message",
            "outgoing",
            "userid_from",
            "userid_to",
        };

        public ChatHistoryRowDataSource(ChatPage chatPage) {
            if (chatPage == null) {
                throw new IllegalStateException("Can not open the chat history. No chat info");
            }

            // Group pages bind chatId to the first placeholder, and the two author placeholders
            // follow it.
            if (chatPage.isGroup) {
                mSelection = MULTI_RECIPIENT_SELECTION;
                mSelectionArgs =  new String[] { chatPage.chatId, null, null };

            }
            else {
                // Non-group pages put the participant id in slots 0 and 3, as sender in the first
                // pair and as recipient in the second. They pass "0" for multi_recipient.
                mSelection = SINGLE_RECIPIENT_SELECTION;
                mSelectionArgs = new String[] { null, null, null, null, "0" };

                mSelectionArgs[0] = chatPage.getParticipantId();
                mSelectionArgs[3] = chatPage.getParticipantId();
            }
        }

        @Override
        public int getRowCount() {
            return 0;
        }

        @Nullable
        @Override
        public Cursor getRowIds() {
            return null;
        }

        @Nullable
        @Override
        public Cursor getRowById(final long rowId) {
            return null;
        }

        @Nullable
        @Override
        public Cursor getRowByOffset(final int offset) {
            return null;
        }
    }
}
