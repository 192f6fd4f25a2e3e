/*
 * Binds one contact row in a list: initView looks up the display name and peer id through the JNI
 * manager, loads the avatar and presence icon, and wires the row's click to a supplied listener. A
 * click reports the adapter position and the clicked view's hash code. hightLightItem and
 * unHightLightItem only change the container background, and the contact-menu methods do nothing.
 */
package com.vc.gui.logic.listview;

import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.ContactResources;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.tasks.DecodeAvatarRunnable;
import com.prilavel.videochat.R;

public class AddUserViewHolder extends RecyclerView.ViewHolder implements ContactHolder {
    private TextView tvName;
    private TextView tvContactId;
    private AvatarView ivAvatar;
    private ImageView ivStatus;
    private RelativeLayout root;
    private String peerId;

    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    /**
     * Forwards a tap with the current adapter position. initView must run first, because the
     * listener it stores is what receives the call.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOnRecyclerViewItemClickListener.onItemClicked(v, getAdapterPosition(), v.hashCode());
        }
    };

    public AddUserViewHolder(View itemView ) {
        super(itemView);
        tvName = (TextView)itemView.findViewById(R.id.tv_contact_name);
        tvContactId = (TextView)itemView.findViewById(R.id.tv_contact_id);
        ivAvatar = (AvatarView)itemView.findViewById(R.id.iv_avatar);
        ivStatus = (ImageView)itemView.findViewById(R.id.iv_status);
        root = (RelativeLayout)itemView.findViewById(R.id.container);
    }

    /**
     * The status icon is always resolved with the in-address-book flag set to true. Setting the
     * row's tag to the holder lets code that only has the item view find the holder again.
     */
    public void initView(String mId, OnRecyclerViewItemClickListener listener){

        setName(getJniManager().GetDisplayName(mId));
        tvContactId.setText(getJniManager().GetPeerId(mId));
        setPeerId(mId);
        setStatusImg(com.vc.utils.LibUtils.getInstance().getStatus(mId).GetPresenceStatus().ToInt(), true);

        mOnRecyclerViewItemClickListener = listener;
        itemView.setOnClickListener(itemClickListener);
        itemView.setTag(this);
    }

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }


    public void setName(String name) {
        tvName.setText(name);
    }

    /**
     * Decodes the avatar synchronously on the calling thread. The tab_height dimension, cast from
     * float pixels to int, is used for both width and height, and the bitmap is then scaled to
     * that square. Without a stored avatar the default profile drawable is shown.
     */
    public void setPeerId(String peerId) {
        this.peerId = peerId;
        final int imageSize = (int) App.getAppContext().getResources().getDimension(R.dimen.tab_height);

        Bitmap bitmap = DecodeAvatarRunnable.getAvatarByPeerIdInternal(peerId, imageSize, imageSize,
                false);

        if (bitmap != null) {
            Bitmap scaledBitmap = DecodeAvatarRunnable.createScaledBitmap(bitmap, imageSize, imageSize, false);
            ivAvatar.setImageBitmap(scaledBitmap);
        } else {
            ivAvatar.setImageResource(R.drawable.avatar_user_profile);
        }
    }

    /**
     * The status value and flag are handed to the shared ContactResources, which picks the
     * drawable, so this holder holds no status-to-icon mapping of its own.
     */
    public void setStatusImg(int status, final boolean peerInAb) {
        final ContactResources contactResources = App.getGuiHelper().getContactResources();
        final int statusRes = contactResources.getStatusResId(status, peerInAb);
        ivStatus.setImageResource(statusRes);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public String getContactId() {
        return peerId;
    }

    @Override
    public void showContactMenu() {

    }

    @Override
    public void hideContactMenu() {

    }

    @Override
    public boolean isContactMenuVisible() {
        return false;
    }

    public void hightLightItem()
    {
        root.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.TabPressedColor));
    }

    public void unHightLightItem()
    {
        root.setBackgroundColor(Color.TRANSPARENT);
    }


}
