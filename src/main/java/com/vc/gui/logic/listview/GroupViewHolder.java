/*
 * Binds a contact-group header row in the address book list. The row shows the group name with an
 * online/total counter, an expand arrow, a long-press menu and, in selection mode, a tri-state
 * checkbox that selects or clears all group members. The group must be set with setContactGroup
 * before the name, count, checkbox or visibility methods run, since they all read it. The checkbox
 * works on the selected and disabled id sets handed in by setCheckboxVisibility. Taps change those
 * sets directly and post an EventOnGroupCheckboxClicked carrying only the ids that changed.
 */
package com.vc.gui.logic.listview;


import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.vc.app.App;
import com.vc.data.contacts.AddressBookItem;
import com.vc.data.db.CallsHistoryDatabaseManager;
import com.vc.gui.dialogs.menu.MenuBottomFragment;
import com.vc.gui.logic.GroupCountHolder;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.events.EventOnGroupCheckboxClicked;
import com.vc.jnilib.data.ContactGroupDescription;
import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

public class GroupViewHolder extends AbViewHolder {

    private TextView tvGroupPeerCount;
    private TextView tvGroupName;
    private View mView;
    private ContactGroupDescription mContactGroup;
    private ImageView ivArrow;
    private ImageView checkBox;
    /**
     * Expanded state as last set by setVisible; here it only picks the arrow icon.
     */
    private boolean isVisible;
    /**
     * These are the same set objects the caller passed to setCheckboxVisibility, so edits made by
     * selectAll and deselectAll are visible to the caller too.
     */
    private Set<String> selected;
    private Set<String> disabledSet;

    /**
     * Both listeners capture this holder; setCheckboxVisibility chooses which one the checkbox
     * uses from how many members are already checked.
     */
    private View.OnClickListener groupCheckBoxListener = v -> selectAllMembers(this, v);
    private View.OnClickListener fullGroupCheckBoxListener = v -> deselectAllMembers(this, v);

    public static void selectAllMembers(GroupViewHolder viewHolder, View view){
        viewHolder.selectAll(view);
    }

    public static void deselectAllMembers(GroupViewHolder viewHolder, View view){
        viewHolder.deselectAll(view);
    }

    public static boolean onGroupLongClick(GroupViewHolder viewHolder, View view){
        return viewHolder.openMenuOnLongClick(view);
    }

    /**
     * Only GROUP rows look up their views and get the long-press menu; for other types mView and
     * the child views stay null.
     */
    public GroupViewHolder(View item, AddressBookItem.ItemType type, Fragment fragment) {
        super(item, type, fragment);

        switch (type) {
            case GROUP:
                initAbGroupRow(item);
                mView.setOnLongClickListener(v -> onGroupLongClick(this, v));
                break;
        }
    }

    private void initAbGroupRow(View item) {
        mView = item;
        tvGroupName = (TextView) mView.findViewById(R.id.groupName);
        ivArrow = (ImageView) mView.findViewById(R.id.arrowIV);
        checkBox = (ImageView) mView.findViewById(R.id.checkbox);
    }

    /**
     * Adds each member that is neither disabled nor already selected. For example, peers a, b, c
     * with a selected and c disabled give the event set {b}. The event is posted even when that
     * set is empty.
     */
    private void selectAll(View view) {
        Set<String> newSelectedContacts = new HashSet<>();
        for (String peerId : mContactGroup.getPeerList()) {

            if (!disabledSet.contains(peerId) && !selected.contains(peerId)) {
                newSelectedContacts.add(peerId);
                selected.add(peerId);
            }
        }
        EventBus.getDefault().post(new EventOnGroupCheckboxClicked(
                newSelectedContacts,
                true
        ));
    }

    /**
     * Mirrors selectAll: every selected member that is not disabled is removed and reported with
     * false, so disabled members that are selected stay selected.
     */
    private void deselectAll(View view) {
        Set<String> bannedIds = new HashSet<>();
        for (String peerId : mContactGroup.getPeerList()) {
            if (!disabledSet.contains(peerId) && selected.contains(peerId)) {
                bannedIds.add(peerId);
                selected.remove(peerId);
            }
        }
        EventBus.getDefault().post(new EventOnGroupCheckboxClicked(
                bannedIds,
                false
        ));
    }

    /**
     * Returning true consumes the long press, so a plain click does not fire as well.
     */
    private boolean openMenuOnLongClick(View view) {
        openGroupMenu(mContactGroup.getID(), mContactGroup.getGroupName());
        return true;
    }

    public ContactGroupDescription getContactGroup() {
        return mContactGroup;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void openGroupMenu(int groupId, String groupName) {
        // Group ids -1 and -2 get no menu.
        if (groupId == -1
                || groupId == -2) {
            return;
        }

        Bundle args = new Bundle();
        args.putInt("GROUP_ID", groupId);
        args.putString("GROUP_NAME", groupName);

        // The bundle carries the group's id and name to the menu dialog.
        MenuBottomFragment.showMenuDialog(addressBookFragment, 16, args, false);
    }

    /**
     * Disabled members count as checked, so a group whose members are all selected or disabled
     * shows as full. Example: 5 members, 2 selected and 1 disabled gives 3 of 5, the indeterminate
     * icon, and a tap selects the 2 remaining. An empty group has 0 of 0 and takes the first
     * branch: an empty box with the select-all listener.
     */
    public void setCheckboxVisibility(boolean visible, Set<String> selected, Set<String> disabledSet) {
        this.selected = selected;
        this.disabledSet = disabledSet;

        if (visible) {
            int selectedCounter = 0;
            checkBox.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvGroupName.getLayoutParams();
            // Shifts the name right by the horizontal padding to make room for the checkbox; the
            // hidden branch sets the margin back to zero.
            params.setMargins((int) VCEngine.appInfo().getAppCtx().getResources().getDimension(R.dimen.ab_item_horizontal_padding), 0, 0, 0);

            tvGroupName.setLayoutParams(params);

            int groupSize = mContactGroup.getPeerList().size();
            for (String peer : mContactGroup.getPeerList()) {
                if (selected.contains(peer) || disabledSet.contains(peer)) {
                    selectedCounter++;
                }
            }
            if (selectedCounter == 0) {
                checkBox.setOnClickListener(groupCheckBoxListener);
                checkBox.setImageResource(R.drawable.ic_check_box_outline);
            } else if (selectedCounter == groupSize) {
                checkBox.setOnClickListener(fullGroupCheckBoxListener);
                checkBox.setImageResource(R.drawable.ic_check_box);
            } else {
                // A partly checked group uses the select-all listener, so tapping it fills the
                // group rather than clearing it.
                checkBox.setOnClickListener(groupCheckBoxListener);
                checkBox.setImageResource(R.drawable.ic_indeterminate_check_box);
            }
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvGroupName.getLayoutParams();
            params.setMargins(0, 0, 0, 0);

            tvGroupName.setLayoutParams(params);
            checkBox.setVisibility(View.GONE);
        }
    }

    public void setContactGroup(ContactGroupDescription contactGroup) {
        mContactGroup = contactGroup;
    }

    public void setGroupCount() {
        // The recent group keeps its plain name and gets no counter; the check compares against
        // the localized string.
        if(mContactGroup.getGroupName().equals(VCEngine.appInfo().getAppCtx().getString(R.string.group_recent))) return;

        int peerCount = mContactGroup.getPeerList().size();
        int users = 0;
        // Online counts are looked up by group name, and a group missing from the map shows 0
        // online.
        Integer onlineUsers = GroupCountHolder.getInstance().getOnlineUsersMap().get(mContactGroup.getGroupName());

        if (onlineUsers != null) {
            users = onlineUsers;
        }

        // Example: group "Team" with 3 online of 8 members gives "Team ( 3/8 ) ", and the span
        // covers only " ( 3/8 ) ".
        String counter = " ( " + users + "/" + peerCount + " ) ";
        String combine = mContactGroup.getGroupName() + counter;

        SpannableString spannableString = new SpannableString(combine);
        // Only the counter gets this typeface; the group name keeps the TextView's own font.
        Typeface myTypeface = Typeface.create(VCEngine.appInfo().getAppCtx().getString(R.string.font_fontFamily), Typeface.NORMAL);
        spannableString.setSpan(new TCTypefaceSpan(myTypeface), combine.indexOf(counter), combine.indexOf(counter) + counter.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvGroupName.setText(spannableString);
    }

    /**
     * Because the span is metric-affecting, the typeface is applied both when measuring and when
     * drawing, so width and rendering match.
     */
    private class TCTypefaceSpan extends MetricAffectingSpan {
        Typeface typeface;

        public TCTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint ds) {
            ds.setTypeface(typeface);
        }
    }

    /**
     * The plain name is shown first, then setGroupCount replaces it with the counted form for
     * every group except the recent one.
     */
    public void setGroupName(String groupName) {
        tvGroupName.setText(groupName);
        setGroupCount();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
    }

    @Override
    public void setTheme() {
        super.setTheme();

        itemView.setBackgroundColor(getColorAttr(R.attr.background_1));
        tvGroupName.setTextColor(getColorAttr(R.attr.primary_1));
        ivArrow.setColorFilter(getColorAttr(R.attr.primary_1));
    }

    public void setVisible(boolean visible) {

        isVisible = visible;
        Drawable icon;

        // Collapsed groups show a down arrow, expanded groups an up arrow.
        if (!isVisible) {
            icon = App.appInfo().getAppCtx().getDrawable(R.drawable.ic_group_down);
            ivArrow.setImageDrawable(icon);
        } else {
            icon = App.appInfo().getAppCtx().getDrawable(R.drawable.ic_group_up);
            ivArrow.setImageDrawable(icon);
            // For the group with id -1, notifications are cleared through
            // CallsHistoryDatabaseManager on every setVisible(true), not only on the first expand.
            if(mContactGroup.getID() == -1){
                new CallsHistoryDatabaseManager().clearAboveAppNotifications();
            }
        }
    }
}
