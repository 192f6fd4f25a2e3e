/*
 * Displays one conference member as avatar, name, status icon and delete button. The adapter calls
 * initView with a peer id on every bind, which picks the contact source, name, colours and status;
 * setTheme then recolours the row. The delete button removes the current peer from
 * ParticipantsStorage and then forwards the click to the shared listener.
 */
package com.vc.gui.logic.listview;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.JniManagerProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.ContactResources;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.listeners.ContactElementClickListener;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.PackageHelper;

import androidx.appcompat.content.res.AppCompatResources;
import unnamed.ContactsManagerProvider;

public class ContactConferenceViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {

    /**
     * Set by initView on each bind; the delete handler reads it at click time, so a recycled
     * holder removes the peer it currently shows.
     */
    private String peerId;

    private ContactConferenceViewHolder(View view, ContactElementClickListener contactElementClickListener) {
        super(view);
        ivAvatar = view.findViewById(R.id.iv_avatar);
        resizeAvatar(view, ivAvatar);

        tvName = view.findViewById(R.id.tv_title);
        ivStatus = view.findViewById(R.id.iv_status);

        // Tagging the row and the avatar with this holder lets code that only receives the clicked
        // view reach the holder through getTag.
        view.setTag(this);
        ivAvatar.setTag(this);
        ivAvatar.setOnClickListener(contactElementClickListener.getAvatarClickListener());

        btnDeleteContact = view.findViewById(R.id.btn_delete_contact);
        btnDeleteContact.setTag(this);
        // Removal from storage happens before the listener runs, so the listener sees the
        // participant list without this peer; the handler does not refresh the list itself.
        btnDeleteContact.setOnClickListener(v -> {
            ParticipantsStorage.INSTANCE.remove(peerId);
            contactElementClickListener.getDeleteNotificationClickListener().onClick(v);
        });
    }

    public static ContactConferenceViewHolder newInstance(View view, ContactElementClickListener contactElementClickListener) {
        return new ContactConferenceViewHolder(view, contactElementClickListener);
    }

    private IContactsManager getContactManager() {
        return ContactsManagerProvider.get();
    }

    private JniMethodConvention getJniManager() {
        return JniManagerProvider.getJniMethodConvention();
    }

    private void resizeAvatar(View view, AvatarView ivAvatar) {
        // Only under isConferendo is the avatar forced to a square of conferendo_avatar_size; the
        // cast requires the avatar to sit in a RelativeLayout.
        if (PackageHelper.isConferendo(view.getContext())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
            params.height = (view.getContext().getResources().getDimensionPixelSize(R.dimen.conferendo_avatar_size));
            params.width = (view.getContext().getResources().getDimensionPixelSize(R.dimen.conferendo_avatar_size));
            ivAvatar.setLayoutParams(params);
        }
    }

    private final TextView tvName;
    private final AvatarView ivAvatar;
    private final ImageView ivStatus;
    private final ImageView btnDeleteContact;

    public String getContactId() {
        return peerId;
    }

    public void initView(String peerId) {
        this.peerId = peerId;
        boolean isMyAccount = peerId.equals(MyProfile.getMyId());
        // The own account can't be deleted, so its button is hidden and its name drawn in the
        // disabled text colour.
        btnDeleteContact.setVisibility(isMyAccount ? View.GONE : View.VISIBLE);
        tvName.setTextColor(getColorAttr(isMyAccount ? R.attr.disabledText : R.attr.primaryText));
        ContactInfo contact;
        if (isMyAccount) {
            contact = MyProfile.GetContact();
        } else {
            contact = getContactManager().GetContact(peerId);
        }
        // For an unknown contact, the peer id is shown as the name and the status is hidden.
        if (contact != null) {
            String name = contact.GetDisplayName();
            // Only the own account gets a space and the my_conference_view_holder_suffix string
            // appended to its display name.
            setName(name + (isMyAccount ? " " + VCEngine.appInfo().getAppCtx().getString(R.string.my_conference_view_holder_suffix) : ""));
            setStatus(contact.GetFullStatus().GetCombinedStatus(), isMyAccount || contact.IsInAB());
        } else {
            setName(peerId);
            ivStatus.setVisibility(View.GONE);
        }
        // The avatar is looked up by id even when no contact was found.
        ivAvatar.setRoundedBitmapById(peerId);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setStatus(FullStatus.CombinedStatus status, boolean in_ab) {
        ContactResources res = VCEngine.appInfo().getGuiHelper().getContactResources();
        Drawable status_drawable = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), res.getStatusResId(status));
        if (!ConfigurationHelper.isAndroidTvMode()) {
            float _6dp = VCEngine.appInfo().getGuiHelper().convertDpToPx(2);
            int pad = (int) _6dp;
            ivStatus.setPadding(pad, pad, pad, pad);
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // views sharing the same background.
            ivStatus.getBackground().mutate().setTint(getColorAttr(R.attr.background_1));
        }
        // Visibility is restored on every call because initView hides the icon for unknown
        // contacts and holders are reused.
        ivStatus.setVisibility(View.VISIBLE);
        ivStatus.setImageDrawable(status_drawable);
    }


    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        itemView.setBackgroundColor(getColorAttr(R.attr.background_1));
        btnDeleteContact.setColorFilter(getColorAttr(R.attr.icon_color), PorterDuff.Mode.SRC_IN);
    }
}
