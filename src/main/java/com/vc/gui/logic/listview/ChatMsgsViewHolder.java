/*
 * Holds the views of one chat message row, which has both an incoming and an outgoing half, and
 * wires input differently by device mode. On touch devices, a tap or long press on the row or the
 * message text goes to one OnRecyclerViewItemClickListener. An isLongClick flag shared with the
 * touch handlers swallows the finger-up that ends a long press. On Android TV the message parent
 * views instead react to focus, and on click they open the link that setLink stored, if any. Every
 * wired view carries the holder as its tag.
 */
package com.vc.gui.logic.listview;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.data.chat.ChatPage;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.SafeClickTextView;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.utils.ConfigurationHelper;
import com.prilavel.videochat.R;

public class ChatMsgsViewHolder extends RecyclerView.ViewHolder {
    public TextView tvMsgIncomingDate;
    public TextView tvMsgOutgoingDate;
    public TextView tvMsgIncomingAuthor;
    public TextView tvMsgOutgoingAuthor;
    public long id_2;
    public AvatarView ivMsgIncomingAvatar;
    public AvatarView ivMsgOutgoingAvatar;
    public ImageView imageViewIn;
    public ImageView imageViewOut;
    public View messageIn;
    public View messageOut;
    public SafeClickTextView tvMsgIncoming;
    public SafeClickTextView tvMsgOutgoing;
    private String mLink;
    private boolean isAndroidTvDevice;
    private boolean isLongClick = false;
    public String msg = "";
    public String mMsgAuthorId = "";

    View.OnClickListener mAuthorClickListener;

    private OnRecyclerViewItemClickListener mItemLongClickListener;

    /**
     * Marks the gesture as a long press before notifying, so the touch handler on the text views
     * can drop the matching ACTION_UP. Returning true consumes the event.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            isLongClick = true;
            mItemLongClickListener.onItemLongClicked(v, getAdapterPosition(), v.hashCode());
            return true;
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mItemLongClickListener.onItemClicked(v, getAdapterPosition(), v.hashCode());
        }
    };

    private View.OnClickListener mTvOpenLinkHelper = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (containsLink()) {
                tvMsgIncoming.openLink(mLink, v.getContext());
            }
        }
    };

    /**
     * The author listener is attached to both author labels in touch mode only. On TV it is stored
     * but not attached.
     */
    public static ChatMsgsViewHolder newInstance(View item, View.OnClickListener OnClickListener,
            OnRecyclerViewItemClickListener itemClickListener, ChatPage mChatPage) {
        return new ChatMsgsViewHolder(item, OnClickListener, itemClickListener, mChatPage);
    }

    private ChatMsgsViewHolder(final View itemView, View.OnClickListener authorClickListener,
            OnRecyclerViewItemClickListener itemClickListener, ChatPage mChatPage) {
        super(itemView);

        mAuthorClickListener = authorClickListener;
        this.isAndroidTvDevice = ConfigurationHelper.isAndroidTvMode(App.getAppContext());
        initUI(itemView, mChatPage);

        // In TV mode no item listener is kept, and the row itself gets neither click nor
        // long-click handling.
        if (!this.isAndroidTvDevice) {
            mItemLongClickListener = itemClickListener;
            itemView.setOnClickListener(this.itemClickListener);
            itemView.setOnLongClickListener(this.longClickListener);
        }
    }

    /**
     * Returns true for an ACTION_UP that follows a long press without passing it to the view, so
     * the text view does not also treat the release as a tap, for example on a link. An
     * ACTION_DOWN clears the flag so a stale long press cannot swallow the next tap. All other
     * events go to the view's own onTouchEvent.
     */
    private void setOnTouchListener(final TextView textView) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                if (event.getAction() == MotionEvent.ACTION_UP && isLongClick) {
                    isLongClick = false;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isLongClick = false;
                    }
                    result = v.onTouchEvent(event);
                }
                return result;
            }
        });
    }

    private void initUI(View v, ChatPage mChatPage) {
        tvMsgIncoming = (SafeClickTextView) v.findViewById(R.id.tv_chat_msg_incoming);
        tvMsgOutgoing = (SafeClickTextView) v.findViewById(R.id.tv_chat_msg_outgoing);

        tvMsgIncomingDate = (TextView) v.findViewById(R.id.tv_chat_msg_incoming_date);
        tvMsgOutgoingDate = (TextView) v.findViewById(R.id.tv_chat_msg_outgoing_date);
        tvMsgIncomingAuthor = (TextView) v.findViewById(R.id.tv_chat_msg_incoming_author);
        tvMsgOutgoingAuthor = (TextView) v.findViewById(R.id.tv_chat_msg_outgoing_author);

        messageIn = v.findViewById(R.id.messageIn);
        messageOut = v.findViewById(R.id.messageOut);

        imageViewIn = (ImageView) v.findViewById(R.id.imageIn);
        imageViewOut = (ImageView) v.findViewById(R.id.imageOut);

        // The avatar views are only looked up for TV or multi-recipient chats. Otherwise both
        // avatar fields stay null.
        if (isAndroidTvDevice || mChatPage.isMultiRecipient) {
            ivMsgOutgoingAvatar = (AvatarView) v.findViewById(R.id.chatOutgoingAvatar);
            ivMsgIncomingAvatar = (AvatarView) v.findViewById(R.id.chatIncomingAvatar);
        }

        if (!isAndroidTvDevice) {
            tvMsgIncoming.setOnLongClickListener(longClickListener);
            setOnTouchListener(tvMsgIncoming);
            setOnTouchListener(tvMsgOutgoing);
            tvMsgOutgoing.setOnLongClickListener(longClickListener);

            tvMsgIncomingAuthor.setOnClickListener(mAuthorClickListener);
            tvMsgOutgoingAuthor.setOnClickListener(mAuthorClickListener);
        } else {

            View outgoingMessageParentView = v.findViewById(R.id.outgoing_msg_parent_view);
            View incomingMessageParentView = v.findViewById(R.id.incoming_msg_parent_view);

            // Focus lands on the parent layouts, so each one forwards the focus state to its
            // message text view.
            incomingMessageParentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    tvMsgIncoming.handleFocusChanges(hasFocus);
                }
            });

            outgoingMessageParentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    tvMsgOutgoing.handleFocusChanges(hasFocus);
                }
            });
            // Both parents share one click handler, which does nothing until setLink has stored a
            // non-empty link.
            incomingMessageParentView.setOnClickListener(mTvOpenLinkHelper);
            outgoingMessageParentView.setOnClickListener(mTvOpenLinkHelper);
        }

        // Tagging the text, author and root views with the holder lets shared listeners, such as
        // the author click listener, reach it from whichever view fired.
        tvMsgIncoming.setTag(this);
        tvMsgOutgoing.setTag(this);
        tvMsgIncomingAuthor.setTag(this);
        tvMsgOutgoingAuthor.setTag(this);
        v.setTag(this);
    }

    public void setLink(String link) {
        mLink = link;
    }

    /**
     * Null and empty strings both count as no link.
     */
    private boolean containsLink() {
        return !TextUtils.isEmpty(mLink);
    }

    public String getMsg(){
        return msg;
    }

}
