package com.vc.gui.logic.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vc.gui.views.AvatarView;
import com.vc.gui.views.TCListItemTwoLine;
import com.vc.interfaces.ChatContactHolder;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

/**
 * RecyclerView holder for one chat preview row; it also serves as a ChatContactHolder, reporting
 * the interlocutor as both contact id and name.
 */
public class ChatPreviewItemHolder extends RecyclerView.ViewHolder implements ChatContactHolder {
    private final String TAG = "ChatPreviewItemHolder";

    private TCListItemTwoLine listItem;
    private int mViewType;

    private String mInterlocutor;

    private Pair<String, String> mChatInfo;
    private Drawable mMissedChatIcon;


    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Position comes from getAdapterPosition() at click time, so it can be
            // RecyclerView.NO_POSITION while the item is being removed or rebound.
            mOnRecyclerViewItemClickListener.onItemClicked(view, getAdapterPosition(), view.hashCode());
        }
    };
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            mOnRecyclerViewItemClickListener.onItemLongClicked(view, getAdapterPosition(), view.hashCode());
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }
    };

    private ChatPreviewItemHolder(TCListItemTwoLine listItem, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, int viewType) {
        super(listItem);
        // The icon is loaded once per holder and reused for every unread badge this holder shows.
        mMissedChatIcon = listItem.getContext().getDrawable(R.drawable.ic_chat_missed);
        this.listItem = listItem;
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        this.mViewType = viewType;
        // Tags the row view with this holder before the click listeners are set.
        initChatPreviewRow(listItem);

        listItem.setOnClickListener(itemClickListener);
        listItem.setOnLongClickListener(itemLongClickListener);
    }

    public static ChatPreviewItemHolder newInstance(TCListItemTwoLine listItem, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, int viewType) {
        ChatPreviewItemHolder holder = new ChatPreviewItemHolder(listItem, onRecyclerViewItemClickListener, viewType);
        return holder;
    }

    public void setMsg(String msg) {
        listItem.setTextSecondLine(msg);
    }

    public void setDate(long itemTime) {
        // Skips rebinding when the time is unchanged; mTime starts at -1 so the first call always
        // applies, including a time of 0.
        if(mTime != itemTime) {
            mTime = itemTime;

            // A time of 0 means no date to show, so the extra line is cleared instead of
            // formatted.
            if(itemTime == 0) {
                listItem.setTextAdditionalLine("");
            } else {
                Context cctx = VCEngine.appInfo().getAppCtx();
                final int yesterdayRes = R.string.msg_yesterday_time;
                String time = DateTimeHelper.getAppFormattedDateTime(itemTime, cctx, yesterdayRes);

                listItem.setTextAdditionalLine(time);
            }
        }
    }

    public void setUnreadCount(int unrCount) {
        // Redraws only when the count changes; mUnrCount starts at 0, so a first call with 0 does
        // nothing and the row keeps whatever badge state it already has.
        if(mUnrCount != unrCount) {
            mUnrCount = unrCount;

            // Zero or negative counts hide the badge; for 3 the badge text is "3" with the
            // missed-chat icon.
            if(unrCount > 0) {
                String name = String.valueOf(unrCount);

                listItem.configureSecondAdditionalLine(name, mMissedChatIcon);
            } else {
                listItem.clearSecondAdditionalLine();
            }

            listItem.invalidate();
        }

    }

    public void setName(String name) {
        listItem.setTextFirstLine(name);
    }

    public void setInterlocutor(String interlocutor) {
        mInterlocutor = interlocutor;
    }

    @Override
    public void showContactMenu(){}

    @Override
    public void hideContactMenu(){}

    @Override
    public boolean isContactMenuVisible(){return false;}

    private void initChatPreviewRow(View itemView){
        AppLogger.d(TAG, "initChatPreviewRow() called with: itemView = [" + itemView + "]");
        itemView.setTag(this);
    }

    /**
     * Cached values that let setUnreadCount and setDate skip redundant view updates.
     */
    private int mUnrCount;
    private long mTime = -1;

    @Override
    public Pair<String, String> getChatInfo() {
        return mChatInfo;
    }

    public void setChatInfo(Pair<String, String> mChatInfo) {
        this.mChatInfo = mChatInfo;
    }

    public void setAvatar(String url) {
        listItem.setAvatar(url);
    }

    public AvatarView getAvatar() {
        return listItem.getmAvatarView();
    }

    public void setMultiChatAvatar(int resId) {
        listItem.getmAvatarView().setImageResource(resId);
    }

    @Override
    public String getContactId() {
        return mInterlocutor;
    }

    @Override
    public String getName() {
        return mInterlocutor;
    }

    @Override
    public int getViewType() {
        return mViewType;
    }

    public void hideStatus() {
        listItem.hideStatus();
    }

    public void setStatusImg(int drawable, boolean active) {
        listItem.setStatus(drawable, active);
    }

    /**
     * Intentionally empty; status is drawn only through setStatusImg.
     */
    public void setStatusColor(int color, boolean active) {}
}
