/*
 * Holds the invite-links text view of an invite links row. It has no bound variable, so the static
 * inflate and bind helpers are its only entry points, and they all reach ViewDataBinding with the
 * invite_links_item layout. A subclass provides the rebind logic.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class InviteLinksItemBinding extends ViewDataBinding {

    /**
     * Set once by the constructor and never reassigned.
     */
    public final TextView tvInviteLinks;


    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The subclass here
     * passes 0.
     */
    protected InviteLinksItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvInviteLinks
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvInviteLinks = tvInviteLinks;
    }

    /**
     * Passes a null component, so the default binding component is used.
     */
    public static InviteLinksItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    public static InviteLinksItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    public static InviteLinksItemBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static InviteLinksItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates invite_links_item and returns its binding. The row is attached to root only
        // when attachToRoot is true.
        return ViewDataBinding.<InviteLinksItemBinding>inflateInternal(inflater, R.layout.invite_links_item, root, attachToRoot, component);
    }

    @Deprecated
    public static InviteLinksItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<InviteLinksItemBinding>inflateInternal(inflater, R.layout.invite_links_item, null, false, component);
    }

    @Deprecated
    public static InviteLinksItemBinding bind(View view, Object component) {
        return (InviteLinksItemBinding) ViewDataBinding.bind(component, view, R.layout.invite_links_item);
    }
}
