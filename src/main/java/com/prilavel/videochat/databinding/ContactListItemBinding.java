/*
 * Declares the data-bound holder for a contact list row, with nine views for avatar, status,
 * selection and text, plus an ABPeerItem variable whose setter a subclass provides. The static
 * inflate and bind overloads route to ViewDataBinding.inflateInternal or bind with the
 * contact_list_item layout and cast the result to this type.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;

public abstract class ContactListItemBinding extends ViewDataBinding {

    public final View disabledView;

    public final ImageView ivAvatar;

    public final ImageView ivAvatarRightCorner;

    public final ImageView ivSelected;

    public final ImageView ivStatus;

    public final ImageView ivStatusBg;

    public final TextView tvEmoji;

    public final TextView tvSubtitle;

    public final TextView tvTitle;

    /**
     * Backs getContactItem and stays null until a subclass assigns it.
     */
    protected ABPeerItem mContactItem;

    protected ContactListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.view.View disabledView, android.widget.ImageView ivAvatar
            , android.widget.ImageView ivAvatarRightCorner, android.widget.ImageView ivSelected
            , android.widget.ImageView ivStatus, android.widget.ImageView ivStatusBg
            , android.widget.TextView tvEmoji, android.widget.TextView tvSubtitle
            , android.widget.TextView tvTitle
    ) {
        // The local field count tells the base class how many observable fields the subclass may
        // track.
        super(_bindingComponent, _root, _localFieldCount);
        this.disabledView = disabledView;
        this.ivAvatar = ivAvatar;
        this.ivAvatarRightCorner = ivAvatarRightCorner;
        this.ivSelected = ivSelected;
        this.ivStatus = ivStatus;
        this.ivStatusBg = ivStatusBg;
        this.tvEmoji = tvEmoji;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    public abstract void setContactItem(ABPeerItem ContactItem);

    public ABPeerItem getContactItem() {
        return mContactItem;
    }

    /**
     * Passing attachToRoot true adds the row to root at once; false leaves attaching to the
     * caller, such as a list adapter.
     */
    public static ContactListItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // value not used
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ContactListItemBinding inflate(LayoutInflater inflater) {
        // value not used
        return inflate(inflater, null);
    }

    public static ContactListItemBinding bind(View view) {
        // value not used
        return bind(view, null);
    }

    /**
     * Keeps the Object component parameter; the non-deprecated overloads above pass null for it.
     */
    @Deprecated
    public static ContactListItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<ContactListItemBinding>inflateInternal(inflater, R.layout.contact_list_item, root, attachToRoot, component);
    }

    @Deprecated
    public static ContactListItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<ContactListItemBinding>inflateInternal(inflater, R.layout.contact_list_item, null, false, component);
    }

    @Deprecated
    public static ContactListItemBinding bind(View view, Object component) {
        // The cast assumes the view was inflated from contact_list_item.
        return (ContactListItemBinding)bind(component, view, R.layout.contact_list_item);
    }
}
