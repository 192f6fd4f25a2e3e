/*
 * Binds a section header row of the address book. It sets the title text, shows a divider only for
 * contacts and server-search headers, and gives recent headers an arrow and click handling. bind
 * must run before setOnClickListener, which reads the stored title to decide whether the row is
 * clickable. setVisible switches the arrow between its down and up drawables, and the expanded
 * case also clears app notifications through the call-history database manager.
 */
package com.vc.gui.logic.listview;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vc.app.App;
import com.vc.data.contacts.ABTitle;
import com.vc.data.contacts.AddressBookItem;
import com.vc.data.db.CallsHistoryDatabaseManager;
import com.prilavel.videochat.R;

public class ABTitleViewHolder extends AbViewHolder {
    private TextView titleTV;
    private View v;
    private ABTitle title;
    private View divider;
    private LinearLayout dividerLayout;
    private ImageView ivArrow;


    public ABTitleViewHolder(View itemView, AddressBookItem.ItemType itemType, Fragment fragment) {
        super(itemView, itemType, fragment);
        v = itemView;
        titleTV = itemView.findViewById(R.id.title);
        divider = itemView.findViewById(R.id.divider);
        dividerLayout = itemView.findViewById(R.id.dividerLayout);
        ivArrow = itemView.findViewById(R.id.arrowIV);
    }


    public void bind(ABTitle title, boolean isHiddenDivider, boolean isVisible) {
        this.title = title;
        titleTV.setText(title.getTitle());
        if (title.getTitleType() == ABTitle.TitleType.CONTACTS || title.getTitleType() == ABTitle.TitleType.SERVER_SEARCH) {
            // For contacts and server-search headers the caller decides through isHiddenDivider;
            // every other header type always hides the divider.
            if (isHiddenDivider) {
                dividerLayout.setVisibility(View.GONE);
            } else {
                dividerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            dividerLayout.setVisibility(View.GONE);
        }

        if (title.getTitleType() == ABTitle.TitleType.RECENT) {
            ivArrow.setVisibility(View.VISIBLE);
            // isVisible only affects recent headers; other header types ignore it.
            setVisible(isVisible);
        } else {
            ivArrow.setVisibility(View.GONE);
        }

        setTheme();
    }

    /**
     * Must be called after bind, since it reads title; for non-recent headers the listener is
     * ignored and any previous one is cleared.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        if (title.getTitleType() == ABTitle.TitleType.RECENT) {
            v.setOnClickListener(listener);
        } else {
            v.setOnClickListener(null);
            v.setClickable(false);
        }
    }

    @Override
    public void setTheme() {
        this.titleTV.setTextColor(getColorAttr(R.attr.secondaryTextColor));
        this.v.setBackgroundColor(getColorAttr(R.attr.background_1));
        divider.setBackgroundColor(getColorAttr(R.attr.background_1));
        dividerLayout.setBackgroundColor(getColorAttr(R.attr.background_chat));
    }

    public void setVisible(boolean visible) {
        if (!visible) {
            // Down arrow for a collapsed section, up arrow for an expanded one, both tinted with
            // the secondary text color.
            ivArrow.setImageDrawable(App.appInfo().getAppCtx().getDrawable(R.drawable.ic_group_down));
            ivArrow.setColorFilter(getColorAttr(R.attr.secondaryTextColor), PorterDuff.Mode.SRC_IN);
        } else {
            ivArrow.setImageDrawable(App.appInfo().getAppCtx().getDrawable(R.drawable.ic_group_up));
            ivArrow.setColorFilter(getColorAttr(R.attr.secondaryTextColor), PorterDuff.Mode.SRC_IN);
            // This runs on every bind of an expanded recent header, not only when the user expands
            // it, because bind also calls setVisible.
            new CallsHistoryDatabaseManager().clearAboveAppNotifications();
        }
    }
}
