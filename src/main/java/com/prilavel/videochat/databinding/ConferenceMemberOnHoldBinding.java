/*
 * Gives typed access to the views of the conference_member_on_hold layout and to the participant
 * they show. The subclass passes in the located views once and implements setParticipant, which
 * stores into mParticipant. Every inflate and bind overload resolves that layout id through
 * ViewDataBinding.inflateInternal or bind and casts the result to this type.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantItem;

abstract public class ConferenceMemberOnHoldBinding extends ViewDataBinding {

    public final ImageView btnInviteAgain;
    public final LinearLayout buttonsContainer;
    public final View delimiter;
    public final TextView header;
    public final ImageView ivAvatar;
    public final ImageView ivStatus;
    public final ImageView ivStatusBg;
    public final TextView tvSubtitle;
    public final TextView tvTitle;
    /**
     * Null until setParticipant runs; getParticipant returns whatever was last set.
     */
    protected ParticipantItem mParticipant;

    /**
     * The nine view arguments are positional and several share ImageView or TextView, so a
     * subclass must pass them in this exact order.
     */
    protected ConferenceMemberOnHoldBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnInviteAgain, LinearLayout buttonsContainer, View delimiter, TextView header, ImageView ivAvatar, ImageView ivStatus, ImageView ivStatusBg, TextView tvSubtitle, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnInviteAgain = btnInviteAgain;
        this.buttonsContainer = buttonsContainer;
        this.delimiter = delimiter;
        this.header = header;
        this.ivAvatar = ivAvatar;
        this.ivStatus = ivStatus;
        this.ivStatusBg = ivStatusBg;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    public abstract void setParticipant(com.vc.data.conference.ParticipantItem participant);

    public com.vc.data.conference.ParticipantItem getParticipant() {
        return mParticipant;
    }

    public static ConferenceMemberOnHoldBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params, and the caller must add the
        // returned root view itself.
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ConferenceMemberOnHoldBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the layout's root params are not resolved against any
        // container.
        return inflate(inflater, null);
    }

    @Deprecated
    public static ConferenceMemberOnHoldBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ConferenceMemberOnHoldBinding)inflateInternal(inflater, R.layout.conference_member_on_hold, root, attachToRoot, component);
    }

    @Deprecated
    public static ConferenceMemberOnHoldBinding inflate(LayoutInflater inflater, Object component) {
        return (ConferenceMemberOnHoldBinding)inflateInternal(inflater, R.layout.conference_member_on_hold, null, false, component);
    }

    /**
     * The view must have been inflated from conference_member_on_hold, since bind looks the
     * binding up by that layout id.
     */
    public static ConferenceMemberOnHoldBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static ConferenceMemberOnHoldBinding bind(View view, Object component) {
        return (ConferenceMemberOnHoldBinding)bind(component, view, R.layout.conference_member_on_hold);
    }
}
