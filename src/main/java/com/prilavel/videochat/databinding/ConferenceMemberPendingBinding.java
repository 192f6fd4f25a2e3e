/*
 * Gives typed access to the views of the conference_member_pending layout, namely btnAccept,
 * btnCancel, two TCButton actions and their container, plus the participant they show. The
 * subclass passes all ten views in once and implements setParticipant. Each inflate and bind
 * overload resolves that layout id through ViewDataBinding.inflateInternal or bind and casts the
 * result to this type.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.views.tc_views.TCButton;
import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantItem;

abstract public class ConferenceMemberPendingBinding extends ViewDataBinding {

    public final ImageView btnAccept;
    public final ImageView btnCancel;
    public final TCButton buttonDisconnectAll;
    public final TCButton buttonInviteAll;
    public final LinearLayout buttons;
    public final View delimiter;
    public final TextView header;
    public final ImageView ivAvatar;
    public final TextView tvSubtitle;
    public final TextView tvTitle;
    /**
     * Starts null; only the subclass's setParticipant writes it, and getParticipant returns it.
     */
    protected ParticipantItem mParticipant;

    /**
     * The view arguments are positional: btnAccept and btnCancel are both ImageView, and
     * buttonDisconnectAll and buttonInviteAll are both TCButton. Swapping either pair would still
     * compile but wire the wrong view.
     */
    protected ConferenceMemberPendingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnAccept, ImageView btnCancel, TCButton buttonDisconnectAll, TCButton buttonInviteAll, LinearLayout buttons, View delimiter, TextView header, ImageView ivAvatar, TextView tvSubtitle, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAccept = btnAccept;
        this.btnCancel = btnCancel;
        this.buttonDisconnectAll = buttonDisconnectAll;
        this.buttonInviteAll = buttonInviteAll;
        this.buttons = buttons;
        this.delimiter = delimiter;
        this.header = header;
        this.ivAvatar = ivAvatar;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    public abstract void setParticipant(ParticipantItem participant);

    public ParticipantItem getParticipant() {
        return mParticipant;
    }

    public static ConferenceMemberPendingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Passes a null root, so the returned root view is unattached and its layout params are not
     * taken from any parent.
     */
    public static ConferenceMemberPendingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    @Deprecated
    public static ConferenceMemberPendingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ConferenceMemberPendingBinding)inflateInternal(inflater, R.layout.conference_member_pending, root, attachToRoot, component);
    }

    @Deprecated
    public static ConferenceMemberPendingBinding inflate(LayoutInflater inflater, Object component) {
        return (ConferenceMemberPendingBinding)inflateInternal(inflater, R.layout.conference_member_pending, null, false, component);
    }

    /**
     * The view must come from conference_member_pending, because bind resolves the binding by that
     * layout id.
     */
    public static ConferenceMemberPendingBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static ConferenceMemberPendingBinding bind(View view, Object component) {
        return (ConferenceMemberPendingBinding)bind(component, view, R.layout.conference_member_pending);
    }
}
