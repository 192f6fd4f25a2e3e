/*
 * Declares the binding type for the profile_call_forwarding_item layout, whose only exposed view
 * is a ComposeView. Each static inflate and bind helper ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id, and the overloads without a component pass null. The
 * result is cast to this abstract type, so the binding the library builds for the layout must
 * extend it.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class ProfileCallForwardingItemBinding extends ViewDataBinding {

    /**
     * Host for the Compose content; it is set once in the constructor and never reassigned.
     */
    public final ComposeView composeContainer;

    protected ProfileCallForwardingItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ComposeView composeContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeContainer = composeContainer;
    }

    public static ProfileCallForwardingItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the value is not used
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ProfileCallForwardingItemBinding inflate(LayoutInflater inflater) {
        // the value is not used
        return inflate(inflater, null);
    }

    @Deprecated
    public static ProfileCallForwardingItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated view is added to root; the binding is returned in
        // both cases.
        return (ProfileCallForwardingItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_call_forwarding_item, root, attachToRoot, component);
    }

    @Deprecated
    public static ProfileCallForwardingItemBinding inflate(LayoutInflater inflater, Object component) {
        return (ProfileCallForwardingItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_call_forwarding_item, null, false, component);
    }

    public static ProfileCallForwardingItemBinding bind(View view) {
        // the value is not used
        return bind(view, null);
    }

    @Deprecated
    public static ProfileCallForwardingItemBinding bind(View view, Object component) {
        // Binds a view that is already inflated; the layout id tells the library which binding to
        // build for it.
        return (ProfileCallForwardingItemBinding)ViewDataBinding.bind(component, view, R.layout.profile_call_forwarding_item);
    }
}
