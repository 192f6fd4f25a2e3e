/*
 * Holds and fills one row of the call-history list: avatar, short peer id, name, date, call-type
 * icon, status icon and a slide-in contact menu. Clicks and long clicks on the row are passed to
 * the supplied listener with the adapter position and the view's hash code. Several setters keep
 * the last value they applied in a field and return early when the same value comes again, so
 * rebinding a recycled row with the same data does no view work. Whether the contact menu is shown
 * is tracked in isShowMenu, which the show and hide methods and setShowMenu update.
 */
package com.vc.gui.logic.listview;

import engine.AudioEngine;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallTypes;
import com.vc.gui.logic.AvatarHelper;
import com.vc.tasks.DecodeAvatarRunnable;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ContactMenu;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.ContactResources;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

public class CallHistoryItemHolder extends RecyclerView.ViewHolder implements ContactHolder {
    private static final String TAG = "MyCallItemHolder";

    private static JniMethodConvention getJniManager() {
        return AudioEngine.getJniMethodConvention();
    }

    /**
     * This is the only way to create a holder, because the constructor is private.
     */
    public static CallHistoryItemHolder newInstance(View itemView, OnRecyclerViewItemClickListener itemClickListener) {
        return new CallHistoryItemHolder(itemView, itemClickListener);
    }

    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private AvatarView ivAvatar;
    private TextView tvId;
    private TextView tvName;
    private TextView tvDate;
    private ImageView ivCallType;
    private ImageView ivStatus;
    private ContactMenu mContactMenu;
    private String peerId;
    /**
     * mIntCallType and mTime start at -1, so the first real value is always applied unless it is
     * -1 itself.
     */
    private int mIntCallType = -1;
    /**
     * Starting at false means a first setUnreadCallNotify(false) returns early and leaves the
     * layout's default typeface in place.
     */
    private boolean mUnrState = false;
    private long mTime = -1;
    private boolean isShowMenu = false;

    private CallHistoryItemHolder(View itemView, OnRecyclerViewItemClickListener listener) {
        super(itemView);
        AppLogger.d(TAG, "CallHistoryItemHolder() called with: itemView = [" + itemView + "]");
        this.mOnRecyclerViewItemClickListener = listener;
        initRow(itemView);
        // The listener fields are already set at this point because field initializers run right
        // after super(itemView), before this body.
        itemView.setOnClickListener(itemClickListener);
        itemView.setOnLongClickListener(itemLongClickListener);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
            // updating, and that value is passed on unchanged.
            mOnRecyclerViewItemClickListener.onItemClicked(v, getAdapterPosition(), v.hashCode());
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            mOnRecyclerViewItemClickListener.onItemLongClicked(v, getAdapterPosition(), v.hashCode());
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    };

    private void initRow(final View convertView) {
        ivAvatar = convertView.findViewById(R.id.iv_avatar);
        tvId = convertView.findViewById(R.id.tv_contact_id);
        tvName = convertView.findViewById(R.id.tv_title);
        tvDate = convertView.findViewById(R.id.contactRowNotifications);
        ivCallType = convertView.findViewById(R.id.iv_history_contact_call_type);
        ivStatus = convertView.findViewById(R.id.iv_status);
        mContactMenu = convertView.findViewById(R.id.contactMenu);
        // Stores the holder as the view's tag, so code that has only the view can get back to the
        // holder.
        convertView.setTag(this);
    }

    public void setId(String peerId) {
        // A null id returns at once, leaving the previous peer's id, avatar and text on a recycled
        // row.
        if (peerId == null) return;

        this.peerId = peerId;

        // Shows the short form of the peer id from the JNI layer, passed through trimCallPrefix
        // with the "#tel:" prefix.
        tvId.setText(ContactNormalizer.trimCallPrefix("#tel:", getJniManager().GetShortPeerId(peerId)));
        int contactPhotoHeight = (int) VCEngine.appInfo().getAppCtx().getResources().getDimension(R.dimen.tab_height);
        // The avatar is decoded at the tab height for both sides and then scaled to that square
        // size; when no avatar is found the default profile image is shown.
        Bitmap bitmap = DecodeAvatarRunnable.getAvatarByPeerIdInternal(peerId, contactPhotoHeight, contactPhotoHeight, false);
        if (bitmap != null) {
            bitmap = AvatarHelper.createScaledBitmap(bitmap, contactPhotoHeight, contactPhotoHeight, false);
            ivAvatar.setImageBitmap(bitmap);
        } else {
            ivAvatar.setImageResource(R.drawable.avatar_user_profile);
        }
        ivAvatar.setPeerIdRef(this.peerId);
    }

    public void setName(String text) {
        tvName.setText(ContactNormalizer.trimCallPrefix("#tel:", text));
    }


    @Override
    public boolean isContactMenuVisible() {
        return isShowMenu;
    }

    @Override
    public void showContactMenu() {
        mContactMenu.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(mContactMenu.getContext(),
                R.anim.translate_from_right);
        mContactMenu.setVisibility(View.VISIBLE);
        mContactMenu.startAnimation(animation);
        isShowMenu = true;
    }

    @Override
    public void hideContactMenu() {
        // Hiding does nothing unless the menu is marked as shown, so repeated calls don't replay
        // the exit animation.
        if (isShowMenu) {
            mContactMenu.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(mContactMenu.getContext(),
                    R.anim.translate_to_left);
            mContactMenu.startAnimation(animation);
            mContactMenu.setVisibility(View.GONE);
            isShowMenu = false;
        }
    }

    public void setShowMenu(boolean isShowMenu) {
        // Changes only the flag and not the menu view's visibility, so callers must keep the two
        // consistent.
        this.isShowMenu = isShowMenu;
    }

    public void setStatusImg(int status, boolean isAnimated) {
        ContactResources helper = VCEngine.appInfo().getGuiHelper().getContactResources();
        // With an empty contact list the one-argument status lookup is used and isAnimated is
        // ignored.
        int resId = MyProfile.getContacts().getContactList().isEmpty() ? helper.getStatusResId(status) : helper.getStatusResId(status, isAnimated);
        ivStatus.setImageResource(resId);
    }

    public AvatarView getAvatar() {
        return ivAvatar;
    }

    public void setCallTypeImg(int type) {
        // Repeating the same call type code returns here; a new code is mapped to a CallTypes
        // value and then to its icon.
        if (type == this.mIntCallType) return;

        this.mIntCallType = type;

        CallTypes callType = CallTypes.getType(type);
        int resId = VCEngine.appInfo().getGuiHelper().getCallIcon(callType);

        ivCallType.setImageResource(resId);
    }

    public void setDate(long time) {
        if (mTime == time) return;

        this.mTime = time;

        // The date is formatted against the app context, with the msg_yesterday_time string passed
        // for the yesterday case.
        String formattedDateTime = DateTimeHelper.getAppFormattedDateTime(time, VCEngine.appInfo().getAppCtx(), R.string.msg_yesterday_time);
        tvDate.setText(formattedDateTime);
    }

    public void setUnreadCallNotify(boolean isNewNotify) {
        if (mUnrState == isNewNotify) return;

        this.mUnrState = isNewNotify;

        if (isNewNotify) {
            tvDate.setTypeface(Typeface.DEFAULT_BOLD);
            tvName.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tvDate.setTypeface(Typeface.DEFAULT);
            tvName.setTypeface(Typeface.DEFAULT);
        }

        // The name's selected state also follows the unread flag.
        tvName.setSelected(isNewNotify);
    }

    @Override
    public String getContactId() {
        return peerId;
    }


    public ContactMenu getContactMenu() {
        return mContactMenu;
    }

    @Override
    public int getViewType() {
        return 6;
    }

}
