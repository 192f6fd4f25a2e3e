/*
 * Gives typed access to the views of the conference_member_disconnected layout and to the
 * participant they display. The subclass hands in the located views once through the constructor,
 * and they are kept as public final fields. It also implements setParticipant, which stores into
 * mParticipant. Every static inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * bind with that one layout id, and the cast to this type relies on that layout producing a
 * subclass of it.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantItem;

abstract public class ConferenceMemberDisconnectedBinding extends ViewDataBinding {

    public final ImageView btnInviteAgain;
    public final LinearLayout buttonsContainer;
    public final View delimiter;
    public final TextView header;
    public final ImageView ivAvatar;
    public final ImageView ivStatus;
    public final ImageView ivStatusBg;
    public final ProgressBar progressBar;
    public final TextView tvSubtitle;
    public final TextView tvTitle;
    /**
     * Last participant passed to setParticipant; it is null until one is set, and getParticipant
     * simply returns it.
     */
    protected ParticipantItem mParticipant;

    /**
     * A subclass calls this with views already located in the inflated layout. The view arguments
     * are positional and several share a type, so the order in the subclass's super call must
     * match this list exactly.
     */
    protected ConferenceMemberDisconnectedBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnInviteAgain, LinearLayout buttonsContainer, View delimiter, TextView header, ImageView ivAvatar, ImageView ivStatus, ImageView ivStatusBg, ProgressBar progressBar, TextView tvSubtitle, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnInviteAgain = btnInviteAgain;
        this.buttonsContainer = buttonsContainer;
        this.delimiter = delimiter;
        this.header = header;
        this.ivAvatar = ivAvatar;
        this.ivStatus = ivStatus;
        this.ivStatusBg = ivStatusBg;
        this.progressBar = progressBar;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    public abstract void setParticipant(ParticipantItem participant);

    public ParticipantItem getParticipant() {
        return mParticipant;
    }

    public static ConferenceMemberDisconnectedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The local is never read, so both this overload and the one below pass a null component.
        // Delegates with a null component, so the default binding component is used.
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates with no parent, so the root view is not attached and its layout params are not
     * resolved against any container. The null component comes from the two-argument overload
     * below.
     */
    public static ConferenceMemberDisconnectedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    @Deprecated
    public static ConferenceMemberDisconnectedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ConferenceMemberDisconnectedBinding)inflateInternal(inflater, R.layout.conference_member_disconnected, root, attachToRoot, component);
    }

    @Deprecated
    public static ConferenceMemberDisconnectedBinding inflate(LayoutInflater inflater, Object component) {
        return (ConferenceMemberDisconnectedBinding)inflateInternal(inflater, R.layout.conference_member_disconnected, null, false, component);
    }

    /**
     * The view must already come from conference_member_disconnected, because bind looks the
     * binding up by that layout id and casts the result to this type.
     */
    public static ConferenceMemberDisconnectedBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static ConferenceMemberDisconnectedBinding bind(View view, Object component) {
        return (ConferenceMemberDisconnectedBinding)bind(component, view, R.layout.conference_member_disconnected);
    }
}
