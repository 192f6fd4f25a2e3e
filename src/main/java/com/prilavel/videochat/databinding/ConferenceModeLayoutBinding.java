/*
 * Declares the data-bound holder for the conference mode layout, whose only view is a
 * RecyclerView; there is no binding variable. Every inflate or bind overload ends in
 * ViewDataBinding.inflateInternal or bind with conference_mode_layout, and a null component is
 * passed when none is given.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.videochat.R;

public abstract class ConferenceModeLayoutBinding extends ViewDataBinding {

    /**
     * The list view, which is also the root of the layout.
     */
    public final RecyclerView rvOtherModes;

    protected ConferenceModeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.recyclerview.widget.RecyclerView rvOtherModes
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvOtherModes = rvOtherModes;
    }

    public static ConferenceModeLayoutBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // value not used
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * With no parent the view is never attached, so the caller must add the returned root to a
     * container.
     */
    public static ConferenceModeLayoutBinding inflate(LayoutInflater inflater) {
        // value not used
        return inflate(inflater, null);
    }

    public static ConferenceModeLayoutBinding bind(View view) {
        // value not used
        return bind(view, null);
    }

    @Deprecated
    public static ConferenceModeLayoutBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<ConferenceModeLayoutBinding>inflateInternal(inflater, R.layout.conference_mode_layout, root, attachToRoot, component);
    }

    @Deprecated
    public static ConferenceModeLayoutBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<ConferenceModeLayoutBinding>inflateInternal(inflater, R.layout.conference_mode_layout, null, false, component);
    }

    @Deprecated
    public static ConferenceModeLayoutBinding bind(View view, Object component) {
        // The cast assumes the view was inflated from conference_mode_layout.
        return (ConferenceModeLayoutBinding)bind(component, view, R.layout.conference_mode_layout);
    }
}
