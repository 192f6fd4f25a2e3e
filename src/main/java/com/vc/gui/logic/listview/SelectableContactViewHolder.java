/*
 * Binds one contact in a selectable list, showing its name, avatar, status icon and a check mark.
 * Tapping the avatar, or the row when it is editable, flips the holder's selected flag. Each tap
 * then posts an EventContactSelected with the new state and the contact, and the list owner tracks
 * the selection. setEditable(false) locks the row as selected with a dimmed look.
 */
package com.vc.gui.logic.listview;


import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.contacts.PeerDescription;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.intent.EventContactSelected;
import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;

public class SelectableContactViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {

    private PeerDescription mPeerDesc;
    private TextView title;
    private AvatarView ivAvatar;
    private ImageView ivStatus;
    private ImageView ivSelected;
    private View container;
    private View background;
    private boolean isSelected;

    public SelectableContactViewHolder(View itemView) {
        super(itemView);

        init(itemView);
    }

    /**
     * bind must run before any tap, because the toggles post mPeerDesc. It redraws as editable, so
     * a locked row needs setEditable(false) after bind.
     */
    public void bind(PeerDescription contact, boolean isSelected) {
        mPeerDesc = contact;
        this.isSelected = isSelected;

        title.setText(contact.getDisplayName());
        setAvatar(contact.getId());
        setStatusImg(contact.getStatus(), true);
        showSelected(true);
    }

    /**
     * Called from the constructor; the views are looked up once per holder and reused across
     * binds.
     */
    public void init(View view) {
        container = view.findViewById(R.id.container);
        background = view.findViewById(R.id.background);
        ivAvatar =  view.findViewById(R.id.iv_avatar);
        ivStatus = view.findViewById(R.id.iv_status);
        ivSelected = view.findViewById(R.id.selectedView);
        title = view.findViewById(R.id.tv_title);
    }

    public void setAvatar(String mPeerId) {
        VCEngine.appInfo().getAppCtx().getResources().getDimension(R.dimen.tab_height);

        ivAvatar.setPeerId(mPeerId);
        // The avatar tap toggles selection even on a non-editable row, because setEditable only
        // changes the container's listener.
        ivAvatar.setOnClickListener(v -> toggleSelectionFromAvatar(this, v));
    }

    public void setEditable(boolean isEditable) {
        if (isEditable) {
            container.setOnClickListener(v -> toggleSelectionFromContainer(this, v));
            title.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.TextBlackColor));
            showSelected(isEditable);
        } else {
            // A non-editable row is always drawn as selected, and its container stops reacting to
            // taps.
            isSelected = true;
            container.setOnClickListener(null);
            title.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.DimGray));
            showSelected(isEditable);
        }

    }

    public void setStatusImg(final int status, boolean mobile) {
        // The status icon resource comes from the GUI helper's contact resources, keyed by status
        // and the mobile flag; bind always passes true.
        int statusResId = VCEngine.appInfo().getGuiHelper().getContactResources().getStatusResId(status, mobile);
        ivStatus.setVisibility(View.VISIBLE);
        ivStatus.setImageResource(statusResId);
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
    }

    /**
     * Colors are first reset from the theme, then adjusted by state. Alpha values are out of 255:
     * 120 for the check mark background in editable rows, and 160 for the container background in
     * locked ones.
     */
    public void showSelected(boolean isEditable) {
        container.setBackgroundColor(getColorAttr(R.attr.background_1));
        background.setBackgroundColor(getColorAttr(R.attr.background_1));
        title.setTextColor(getColorAttr(R.attr.primaryTextColor));

        if (isSelected) {
            if (isEditable) {
                ivSelected.getBackground().setAlpha(120);
                container.setBackgroundColor(getColorAttr(R.attr.background_1));
            } else {
                title.setTextColor(getColorAttr(R.attr.disableTextColor));
                container.getBackground().setAlpha(160);
            }
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            ivSelected.setVisibility(View.GONE);
        }
    }

    private void toggleFromAvatar(View view){
        // Only flips the flag and posts the event; the check mark itself is not redrawn here.
        isSelected =! isSelected;
        EventBus.getDefault().post(new EventContactSelected(
                isSelected,
                mPeerDesc
        ));
    }

    private void toggleFromContainer(View view){
        isSelected =! isSelected;
        EventBus.getDefault().post(new EventContactSelected(
                isSelected,
                mPeerDesc
        ));
    }


    public static void toggleSelectionFromAvatar(SelectableContactViewHolder viewHolder, View view){
        viewHolder.toggleFromAvatar(view);
    }

    public static void toggleSelectionFromContainer(SelectableContactViewHolder viewHolder, View view){
        viewHolder.toggleFromContainer(view);
    }

}
