/*
 * Shows the messages of one ChatPage in a RecyclerView, reading them one row at a time from the
 * chat history database. The inner ChatHistoryRowDataSource builds an SQL selection for either a
 * single or a multi-recipient chat and forwards queries to the chat database manager. The adapter
 * keeps a count and, below MAX_ID_COUNT, a cursor of message ids. Each bind maps its position to
 * an id through that cursor, or queries by offset instead. Binding turns the stored text into HTML
 * spans with links and smiles, shows an existing local file as an image, and toggles the incoming
 * or outgoing views. A TV flag adds author and avatar views. Construction, updateChatPage and
 * update all refresh the id cursor through updateRowIds.
 */
package com.vc.gui.logic.adapters;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilavel.app.App;
import com.vc.data.chat.ChatPage;
import com.vc.data.chat.ChatSmiles;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.logic.listview.ChatMsgsViewHolder;
import com.vc.interfaces.IChatHistoryDatabaseManager;
import com.vc.interfaces.RowDataSource;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.tasks.DecodeAvatarRunnable;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.stream.StreamReader;
import com.vc.utils.txt.LinkHelper;
import com.prilavel.videochat.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A message display class that extends {@link androidx.recyclerview.widget.RecyclerView.Adapter}
 * reading the chat rows from a
 * {@link com.vc.gui.logic.adapters.ChatPageMsgsRecyclerAdapter.ChatHistoryRowDataSource}
 */
public class ChatPageMsgsRecyclerAdapter extends RecyclerView.Adapter<ChatMsgsViewHolder> {
    /**
     * Maximum number of records for which the cursor can be created which contains a list of all IDs (cursor will be null).
     */
    private static final int MAX_ID_COUNT = 100000;
    public static final String TAG = ChatPageMsgsRecyclerAdapter.class.getSimpleName();

    /** number of message rows shown */
    private int mSize = 0;
    /**
     * Cursor of message ids owned by this adapter and closed on the next updateRowIds. It is null
     * when the count reaches MAX_ID_COUNT or the query returns null; binding then queries by
     * offset.
     */
    private Cursor mRowIds;
    private ChatHistoryRowDataSource mRowDataSource;
    private ChatPage mChatPage;
    private OnRecyclerViewItemClickListener itemClickListener;
    private View.OnClickListener mAuthorClickListener;
    // Needed to show different Layouts on tv or mobile devices
    private boolean isAndroidTvDevice;

    /**
     * Initialization with the chat page whose messages are shown and the click listeners.
     *
     * @param chatPage source of message data
     */
    public ChatPageMsgsRecyclerAdapter(ChatPage chatPage, View.OnClickListener authorClickListener,
                                       OnRecyclerViewItemClickListener itemClickListener) {
        // The data source and page must be set before updateRowIds, which reads the data source.
        mRowDataSource = new ChatHistoryRowDataSource(chatPage);
        mChatPage = chatPage;
        this.mAuthorClickListener = authorClickListener;
        this.itemClickListener = itemClickListener;
        updateRowIds();
    }

    @Override
    public ChatMsgsViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        int layoutResId;
        // Two different layouts. If app is run on tv set tv_chat_row-layout is chosen
        // This allows a different layout optimized for tv device.
        isAndroidTvDevice = ConfigurationHelper.isAndroidTvMode(App.getAppContext());
        // Recomputed each time a holder is created; onBindViewHolder reads the value left by the
        // latest creation.
        if(isAndroidTvDevice) {
            layoutResId = R.layout.tv_chat_row;
        } else {
            layoutResId = R.layout.chat_row;
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId ,parent, false);
        return ChatMsgsViewHolder.newInstance(itemView, mAuthorClickListener, itemClickListener, mChatPage);
    }

    @Override
    public void onBindViewHolder(ChatMsgsViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder() called with: " + " position = [" + position + "]");
        final Cursor chatHistoryRow;
        // With the id cursor, position is mapped to a message id; without it, the row is fetched
        // by its offset in the selection.
        if (mRowIds != null) {
            mRowIds.moveToPosition(position);
            final long rowId = mRowIds.getLong(0);
            chatHistoryRow = mRowDataSource.getRowById(rowId);
        } else {
            chatHistoryRow = mRowDataSource.getRowByOffset(position);
        }
        // On a null row the holder is left as it was, so a recycled holder keeps showing its
        // earlier content.
        if (chatHistoryRow == null){
            Log.e(TAG, "Cursor is null");
        }else {
            // An empty row cursor is treated as an inconsistency between the count and the data,
            // and throws.
            if (!chatHistoryRow.moveToFirst()) {
                throw new IllegalStateException("No data for display");
            }

            final int columnIndexID = chatHistoryRow.getColumnIndex("_id");
            final int columnIndexDate = chatHistoryRow.getColumnIndex("date_message");
            final int columnIndexMessage = chatHistoryRow.getColumnIndex("message");
            final int columnIndexRead = chatHistoryRow.getColumnIndex("outgoing");
            final int columnIndexUserIdFrom = chatHistoryRow.getColumnIndex("userid_from");

            final long rowId = chatHistoryRow.getLong(columnIndexID);
            final long time = chatHistoryRow.getLong(columnIndexDate);
            String msg = chatHistoryRow.getString(columnIndexMessage);
            // An outgoing value of 1 marks a message sent by this user.
            final boolean addedByMe = (chatHistoryRow.getInt(columnIndexRead) == 1);
            final String addedBy = chatHistoryRow.getString(columnIndexUserIdFrom);

            if (App.getConfig().isDebug) {
                Log.i(TAG, "rowId = " + rowId + " time = " + time + " recCount = " + chatHistoryRow.getCount());
            }
            // All values are read before closing the row cursor, which is not used after this
            // point.
            chatHistoryRow.close();

            // The holder keeps the raw message, before newlines are turned into HTML breaks.
            holder.id_2 = rowId;
            holder.msg  = msg;
            holder.mMsgAuthorId = addedBy;
            // The link is reset first so a recycled holder does not carry the link of its previous
            // message.
            holder.setLink(null);
            SpannableString text;

            // The pattern \n matches newline characters, which become <br> so Html.fromHtml keeps
            // the line breaks.
            msg = msg.replaceAll("\\n", "<br>");

            try {
                // Text that already has an anchor tag is parsed as is; other text goes through
                // LinkHelper.restructMessege first. Any exception falls back to the plain text
                // with <br> inserted.
                if (!msg.contains("<a href")){
                    text = new SpannableString(Html.fromHtml(LinkHelper.restructMessege(msg)));
                }else {
                    text = new SpannableString(Html.fromHtml(msg));
                }
                // If HTML-Text contains a Link (Weblink or imgLink) set Link in holder object
                // This value will be given to OnItemClick-Listener to get actually displayed link
                String extractedLink = extractLink(msg);
                if(!TextUtils.isEmpty(extractedLink)) {
                    holder.setLink(extractLink(msg));
                }
            } catch (Exception e) {
                text = new SpannableString(msg);
            }
            // Smiles are applied to the spanned text in every case, including the fallback.
            text = ChatSmiles.makeSmiles(text, App.getAppContext());

            final String dateTimeFormatted = DateTimeHelper.getAppFormattedDateTime(time, App.getAppContext(),
                    R.string.msg_yesterday_time);
            // The message is tried as a file path. It counts as an image only if the file exists
            // and its absolute path contains a dot, and a text of 2 characters or fewer is always
            // shown as text. For example, an existing "/sdcard/pic.jpg" is shown as an image,
            // while "hello" is shown as text.
            if (addedByMe) {
                File img = new File(msg);
                boolean isImage = true;
                //we need to have a "." in the path
                if(img.exists() || img.getAbsoluteFile().exists()){
                    if(!img.getAbsolutePath().contains(".")){
                        isImage = false;
                    }
                }else{
                    isImage = false;
                }

                if(!isImage || text.length()<=2 ){
                    holder.imageViewOut.setVisibility(View.GONE);
                    holder.tvMsgOutgoing.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tvMsgOutgoing.setText(text);
                    holder.tvMsgOutgoing.setFocusable(false);
                    holder.tvMsgOutgoing.setVisibility(View.VISIBLE);
                }else{
                    holder.tvMsgOutgoing.setVisibility(View.GONE);
                    holder.imageViewOut.setVisibility(View.VISIBLE);
                    showSlideImage(holder.imageViewOut, img, App.getAppContext().getContentResolver());
                }
                holder.tvMsgOutgoingDate.setText(dateTimeFormatted);
                holder.messageOut.setVisibility(View.VISIBLE);
                holder.messageIn.setVisibility(View.GONE);

                // Setting visibility of the incoming and author views
                holder.tvMsgIncoming.setVisibility(View.GONE);
                holder.tvMsgIncomingDate.setVisibility(View.GONE);
                holder.tvMsgOutgoingAuthor.setVisibility(View.GONE);
                holder.tvMsgIncomingAuthor.setVisibility(View.GONE);
                holder.tvMsgOutgoingDate.setVisibility(View.VISIBLE);
                // If chat is multiRecipient keep the avatars hidden for own messages
                if(mChatPage.isMultiRecipient) {
                    holder.ivMsgOutgoingAvatar.setVisibility(View.GONE);
                    holder.ivMsgOutgoingAvatar.setPeerId(addedBy, true);
                    holder.ivMsgIncomingAvatar.setVisibility(View.GONE);
                }
            } else {
                holder.tvMsgIncoming.setText(text);
                File img = new File(msg);
                boolean isImage = true;
                //we need to have a "." in the path
                if(img.exists() || img.getAbsoluteFile().exists()){
                    if(!img.getAbsolutePath().contains(".")){
                        isImage = false;
                    }
                }else{
                    isImage = false;
                }

                if(!isImage || text.length() <= 2){
                    holder.imageViewIn.setVisibility(View.GONE);
                    holder.tvMsgIncoming.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tvMsgIncoming.setText(text);
                    holder.tvMsgIncoming.setFocusable(false);
                    holder.tvMsgIncoming.setVisibility(View.VISIBLE);
                }else{
                    holder.tvMsgIncoming.setVisibility(View.GONE);
                    holder.imageViewIn.setVisibility(View.VISIBLE);
                    showSlideImage(holder.imageViewIn, img, App.getAppContext().getContentResolver());
                }
                holder.tvMsgIncomingDate.setText(dateTimeFormatted);
                holder.tvMsgOutgoing.setVisibility(View.GONE);
                holder.tvMsgOutgoingDate.setVisibility(View.GONE);
                holder.tvMsgOutgoingAuthor.setVisibility(View.GONE);
                holder.messageOut.setVisibility(View.GONE);
                holder.messageIn.setVisibility(View.VISIBLE);
                holder.tvMsgIncomingDate.setVisibility(View.VISIBLE);
                //If chat is multiRecipient show Author
                if (mChatPage.isMultiRecipient) {
                    holder.tvMsgIncomingAuthor.setText(getDisplayName(addedBy));
                    holder.tvMsgIncomingAuthor.setVisibility(View.VISIBLE);
                    holder.ivMsgOutgoingAvatar.setVisibility(View.GONE);
                    holder.ivMsgIncomingAvatar.setVisibility(View.VISIBLE);
                    holder.ivMsgIncomingAvatar.setPeerId(addedBy, true);
                } else {
                    holder.tvMsgIncomingAuthor.setVisibility(View.GONE);
                }
            }

            // This block runs after either branch and sets the author text and makes it visible
            // for both incoming and outgoing messages.
            if (isAndroidTvDevice) {
                final String AUTHOR = getDisplayName(addedBy);
                // No need to have this disabled when android tv module
                holder.tvMsgIncomingAuthor.setText(AUTHOR);
                holder.tvMsgIncomingAuthor.setVisibility(View.VISIBLE);
                // Setting Avatar on tv device; without a bitmap the default avatar is shown
                // and the peer reference is set on the avatar view
                int avatarWidthAndHeight = (int) App.getAppContext().getResources().getDimension(R.dimen.tab_height);
                Bitmap avatarBit = DecodeAvatarRunnable.getAvatarByPeerIdInternal(addedBy, avatarWidthAndHeight, avatarWidthAndHeight, true);
                if (addedByMe) {
                    if (avatarBit != null) {
                        holder.ivMsgOutgoingAvatar.setImageBitmap(avatarBit);
                    } else {
                        holder.ivMsgOutgoingAvatar.setImageResource(R.drawable.tv_default_avatar);
                        holder.ivMsgOutgoingAvatar.setPeerIdRef(addedBy);
                    }
                    holder.ivMsgOutgoingAvatar.setVisibility(View.VISIBLE);
                    holder.ivMsgIncomingAvatar.setVisibility(View.GONE);
                } else{
                    if (avatarBit != null) {
                        holder.ivMsgIncomingAvatar.setImageBitmap(avatarBit);
                    } else {
                        holder.ivMsgIncomingAvatar.setImageResource(R.drawable.tv_default_avatar);
                        holder.ivMsgIncomingAvatar.setPeerIdRef(addedBy);
                    }
                    holder.ivMsgOutgoingAvatar.setVisibility(View.GONE);
                    holder.ivMsgIncomingAvatar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     *  Method to get the links a string contains.
     *  Called on imgLinks and Weblinks to get the links inserted into file
     * @param msg a message as a string
     * @return the url if there is an url in message
     */
    private static String extractLink(String msg) {
        // Returns the url found by LinkHelper; the caller stores it only when it is not empty.
        LinkHelper.ChatMsgLink msgLink = LinkHelper.getLinks(msg);
        return msgLink.url;
    }

    /**
     * Switch the adapter to another chat page and reload its rows
     * @param item the chat page to show
     */
    public void updateChatPage(ChatPage item){
        // The page and data source are replaced and the ids reloaded, but observers are not
        // notified here.
        mChatPage = item;
        mRowDataSource = new ChatHistoryRowDataSource(item);
        updateRowIds();
    }

    /**
     * return the name of the author who wrote the message
     */
    private String getDisplayName(String addedBy) {
        // The name comes from the JNI manager of the app logic, looked up by the author's user id.
        return App.getManagers().getAppLogic().getJniManager().GetDisplayName(addedBy);
    }

    /**
     * show the image file scaled in the image view
     * @param imageView the imageview where it will be set
     * @param file the file with the photo
     * @param cr contentResolver is used to open the picture
     */
    private void showSlideImage(ImageView imageView, File file, ContentResolver cr) {
        // The full file is decoded and then scaled to a square whose side is dpToPx of the
        // image_size dimension. A missing file is only logged; running out of memory clears the
        // image, and the stream is always closed.
        InputStream in = null;
        try {
            in = cr.openInputStream(Uri.fromFile(file));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                final int thumbSize = (int) App.getAppContext().getResources().getDimension(R.dimen.image_size);
                int pxValueOfImageSize = MeasurementsHelper.dpToPx(thumbSize);
                bitmap = DecodeAvatarRunnable.createScaledBitmap(bitmap, pxValueOfImageSize , pxValueOfImageSize , false);
                imageView.setImageBitmap(bitmap);
            }
        }
        catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFound", e);
        }
        catch (OutOfMemoryError e) {
            imageView.setImageBitmap(null);
        } finally {
            StreamReader.closeStream(in);
        }
        // The tag is set to the file URI string even when decoding failed.
        imageView.setTag(Uri.fromFile(file).toString());
    }

    @Override
    public int getItemCount(){
        return mSize;
    }

    /**
     * The count is read first, which also fills the user-id arguments the id query needs. Below
     * 100000, the id cursor's own count replaces mSize; for example, 250 messages give a cursor of
     * 250 ids. At 150000 messages no id cursor is kept, and mSize stays at the queried count.
     */
    protected void updateRowIds() {
        mSize = mRowDataSource.getRowCount();
        if (mRowIds != null) {
            mRowIds.close();
        }
        if (mSize < MAX_ID_COUNT) {
            mRowIds = mRowDataSource.getRowIds();
            if (mRowIds != null) {
                mSize = mRowIds.getCount();
            }
        } else {
            mRowIds = null;
        }
    }

    /**
     * Reloads the ids and then redraws every item.
     */
    public void update() {
        updateRowIds();
        notifyDataSetChanged();
    }

    /**
     * A message display data source class. It is implemented in order to have an opportunity to
     * easily configure the content of the message display.
     */
    private static class ChatHistoryRowDataSource implements RowDataSource {
        private final String mSelection;
        /**
         * The argument array is filled in stages: the constructor sets the chat or interlocutor
         * slots, and getRowCount writes the user's id into slots 1 and 2. Both id queries and
         * offset queries rely on getRowCount having run first, as updateRowIds ensures.
         */
        private final String[] mSelectionArgs;

        /**
         * Matches messages in either direction between the interlocutor and the user, with ids
         * compared ignoring case, limited to non-multi-recipient rows. The argument order is:
         * interlocutor as sender, user as receiver, user as sender, interlocutor as receiver, then
         * "0".
         */
        private static final String SINGLE_RECIPIENT_SELECTION = "((" + "userid_from" + " COLLATE NOCASE" + " = ? AND "
                + "userid_to" + " COLLATE NOCASE" + " = ?" + ") OR (" + "userid_from" + " COLLATE NOCASE" + " = ? AND "
                + "userid_to" + " COLLATE NOCASE" + " = ?)" + ") AND " + "multi_recipient" + " = ?";

        /**
         * Matches messages of the given chat_id that the user either received or sent, with ids
         * compared ignoring case. The arguments are: chat id, user id, user id.
         */
        private static final String MULTI_RECIPIENT_SELECTION = "chat_id" + " = ? " + "AND ("
                + "userid_to" + " COLLATE NOCASE" + " = ? OR "
                + "userid_from" + " COLLATE NOCASE" + " = ?)";

        private static final String[] PROJECTION = {"_id", "date_message",
                "message", "outgoing", "userid_from",
                "userid_to"};

        public ChatHistoryRowDataSource(ChatPage chatPage) {
            // Every selection needs data from the page, so a null page stops construction.
            if (chatPage == null) {
                throw new IllegalStateException("Can not open the chat history. No chat info");
            }

            if (chatPage.isMultiRecipient) {
                mSelection = MULTI_RECIPIENT_SELECTION;
                mSelectionArgs = new String[3];
                mSelectionArgs[0] = chatPage.chatId;
            } else {
                mSelection = SINGLE_RECIPIENT_SELECTION;
                mSelectionArgs = new String[5];
                mSelectionArgs[0] = chatPage.interlocutorId;
                mSelectionArgs[3] = chatPage.interlocutorId;
                mSelectionArgs[4] = "0";
            }
        }

        @Override
        public int getRowCount() {
            // The user's id is read again on each count, so a changed own id is picked up at the
            // next updateRowIds.
            String myUserId = MyProfile.getMyId();
            mSelectionArgs[1] = myUserId;
            mSelectionArgs[2] = myUserId;
            return getChatDbManager().getMsgsCount(mSelection, mSelectionArgs);
        }

        @Override
        public Cursor getRowIds() {
            Cursor cursor = getChatDbManager().getMsgsIds(mSelection, mSelectionArgs);
            return cursor;
        }

        @Override
        public Cursor getRowByOffset(int rowOffset) {
            return getChatDbManager().getChatHistoryRow(PROJECTION, mSelection, mSelectionArgs, rowOffset);
        }

        @Override
        public Cursor getRowById(long rowId) {
            // A lookup by id uses only the projection and the row id, not the chat selection.
            return getChatDbManager().getChatHistoryRow(PROJECTION, rowId);

        }

        private IChatHistoryDatabaseManager getChatDbManager() {
            return App.getManagers().getData().getChatDbManager();
        }
    }
}
