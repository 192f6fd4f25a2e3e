/*
 * Shows one selected peer as a closable chip with name and rounded avatar. bind fills the chip
 * from the item, installs a close handler that posts EventContactWasUnselectedFromGrid for that
 * item on the default EventBus, and reapplies the theme colours.
 */
package com.vc.gui.logic.listview;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.events.EventContactWasUnselectedFromGrid;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;

import org.greenrobot.eventbus.EventBus;

public class GridContactViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {

    private Chip userChip;
    private View container;

    public GridContactViewHolder(View itemView) {
        super(itemView);
        init(itemView);
    }

    private void initUserChip(Chip chip, ABPeerItem item) {
        ContactInfo info = item.getContactInfo();
        // With no contact info the chip's text and icon are cleared.
        if (info != null) {
            chip.setText(info.GetDisplayName());
            chip.setChipIcon(new BitmapDrawable(info.GetRoundedBitmap()));
        } else {
            chip.setText(null);
            chip.setChipIcon(null);
        }
        setupUserChip(chip, item);
    }

    private void setupUserChip(Chip chip, ABPeerItem item) {
        // The listener is replaced on every bind, so the posted event carries the item currently
        // shown, not one from an earlier use of the holder.
        chip.setOnCloseIconClickListener(v -> {
            EventBus.getDefault().post(new EventContactWasUnselectedFromGrid(item));
        });
    }

    public void bind(ABPeerItem item) {
        initUserChip(userChip, item);
        setTheme();
    }

    public void init(View v) {
        userChip = v.findViewById(R.id.userChip);
        container = v.findViewById(R.id.container);
        // Set once here since it does not depend on the bound item.
        userChip.setCloseIconVisible(true);
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        container.setBackgroundColor(getBackgroundColor());
        userChip.setTextColor(getPrimaryTextColor());
        // Order matters: a ColorStateList takes the first spec matching the view's state, and a
        // pressed chip is also enabled, so pressed must come first or its colour would never show.
        int[][] states = {
                {android.R.attr.state_pressed},
                {android.R.attr.state_enabled}
        };
        int[] colors = {
                StateDrawablesHelper.getPressedColor(getBackgroundChatColor()),
                getBackgroundChatColor()
        };
        ColorStateList colorSelector = new ColorStateList(states, colors);
        userChip.setChipBackgroundColor(colorSelector);
        // SRC_IN keeps the icon's shape and paints it entirely in the secondary text colour.
        userChip.getCloseIcon().setColorFilter(new PorterDuffColorFilter(getSecondaryTextColor(), PorterDuff.Mode.SRC_IN));
    }

}
