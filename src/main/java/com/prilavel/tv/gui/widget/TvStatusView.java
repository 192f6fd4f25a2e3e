/*
 * Shows a status icon, either for a conference through a tinted drawable, or for an address-book
 * peer through the inherited setStatus. setPeerItem stores the peer and calls updateStatus at
 * once. updateStatus hides the view for placeholder entries, multi-party conferences, multi-chats
 * and undefined statuses.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.prilavel.media.R;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.gui.views.StatusView;

public class TvStatusView extends StatusView {


    /**
     * The peer whose status is shown. It must be set through setPeerItem before updateStatus is
     * called.
     */
    private ABPeerItem ABPeerItem;

    public TvStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TvStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvStatusView(Context context) {
        super(context);
    }

    public void setConferenceStatus(int statusRes) {
        // Visibility is set before the null check, so the view turns visible even when no drawable
        // is found.
        setVisibility(VISIBLE);
        Drawable drawable = getResources().getDrawable(statusRes, null);
        if (drawable == null)
            return;
        // SRC_IN keeps the drawable's alpha shape and replaces its colour with the primary colour.
        drawable.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN));
        setImageDrawable(drawable);
    }

    public void setPeerItem(ABPeerItem ABPeerItem) {
        this.ABPeerItem = ABPeerItem;
        updateStatus();
    }

    public void updateStatus() {
        String itemName = ABPeerItem.getItemDisplayName();
        ABPeerItem.getItemId();
        // Placeholder items (invite-friends or add-users text) hide the view.
        if (itemName.equals(getResources().getString(R.string.invite_friends))
                || itemName.equals(getResources().getString(R.string.add_users))) {
            setVisibility(GONE);
            return;
        } else if (ABPeerItem.getItemType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
            setVisibility(GONE);
            return;
        } else if (ABPeerItem.isMultiChat()) {
            setVisibility(GONE);
            return;
        }
        // Without contact info, nothing changes: the current visibility and image stay as they
        // were.
        if (ABPeerItem.getContactInfo() != null) {
            FullStatus.CombinedStatus combinedStatus = ABPeerItem.getContactInfo().GetFullStatus().GetCombinedStatus();
            if (combinedStatus == FullStatus.CombinedStatus.UNDEFINED) {
                setVisibility(GONE);
                return;
            }
            setStatus(combinedStatus);
        }
    }
}
