/*
 * Gives typed access to the three menu TextViews of the overlay_conference_popup_layout layout
 * through androidx data binding. Each bind or inflate overload ends in a ViewDataBinding helper
 * called with that layout id, passing a null component when none is given. The result is cast to
 * this type. The concrete subclass resolves the three views from its bindings array and passes
 * them to the protected constructor in close, leave, start-sharing order.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class OverlayConferencePopupLayoutBinding extends ViewDataBinding {

    public final TextView itemClosePopup;

    public final TextView itemLeaveConference;

    public final TextView itemStartSharing;

    /**
     * The parameter order does not follow the bindings array slots. The subclass reorders the
     * views when it calls this constructor.
     */
    protected OverlayConferencePopupLayoutBinding(Object bindingComponent, View view, int localFieldCount, TextView itemClosePopup, TextView itemLeaveConference, TextView itemStartSharing) {
        super(bindingComponent, view, localFieldCount);
        this.itemClosePopup = itemClosePopup;
        this.itemLeaveConference = itemLeaveConference;
        this.itemStartSharing = itemStartSharing;
    }

    public static OverlayConferencePopupLayoutBinding bind(View view) {
        // static read only; the default component passed on is null
        return bind(view, null);
    }

    @Deprecated
    public static OverlayConferencePopupLayoutBinding bind(View view, Object component) {
        // Returns the binding for the existing view, found by the overlay_conference_popup_layout
        // id and cast to this type.
        return (OverlayConferencePopupLayoutBinding) ViewDataBinding.bind(component, view, R.layout.overlay_conference_popup_layout);
    }

    public static OverlayConferencePopupLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static OverlayConferencePopupLayoutBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates without a parent and without attaching, so the caller must place the returned
        // root in a view tree.
        return (OverlayConferencePopupLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.overlay_conference_popup_layout, null, false, component);
    }

    public static OverlayConferencePopupLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Forwards a null component. A null viewGroup is allowed here only when attachToParent is
        // false.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static OverlayConferencePopupLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // Passes the parent and the attach flag straight through. With false, the parent only
        // shapes the layout parameters.
        return (OverlayConferencePopupLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.overlay_conference_popup_layout, viewGroup, attachToParent, component);
    }
}
