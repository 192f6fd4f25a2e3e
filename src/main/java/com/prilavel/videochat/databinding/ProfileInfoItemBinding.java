/*
 * Declares the binding type for the profile_info_item layout, exposing a chip group, a copy icon,
 * and info and title text views. It has no data variables, so it only holds view references. The
 * static inflate and bind helpers all resolve through ViewDataBinding with the profile_info_item
 * layout id, passing null as the component when none is given.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.prilavel.videochat.R;

public abstract class ProfileInfoItemBinding extends ViewDataBinding {

    /**
     * Set once in the constructor from the mapped views and never reassigned.
     */
    public final ChipGroup cgGroups;
    public final ImageView ivCopy;
    public final TextView tvInfo;
    public final TextView tvTitle;

    protected ProfileInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ChipGroup cgGroups
        , ImageView ivCopy
        , TextView tvInfo
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cgGroups = cgGroups;
        this.ivCopy = ivCopy;
        this.tvInfo = tvInfo;
        this.tvTitle = tvTitle;
    }

    public static ProfileInfoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the value is not used
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ProfileInfoItemBinding inflate(LayoutInflater inflater) {
        // the value is not used
        return inflate(inflater, null);
    }

    @Deprecated
    public static ProfileInfoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated view is added to root; the binding is returned in
        // both cases.
        return (ProfileInfoItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_info_item, root, attachToRoot, component);
    }

    @Deprecated
    public static ProfileInfoItemBinding inflate(LayoutInflater inflater, Object component) {
        return (ProfileInfoItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_info_item, null, false, component);
    }

    public static ProfileInfoItemBinding bind(View view) {
        // the value is not used
        return bind(view, null);
    }

    @Deprecated
    public static ProfileInfoItemBinding bind(View view, Object component) {
        // Binds a view that is already inflated; the layout id selects the binding the library
        // builds.
        return (ProfileInfoItemBinding)ViewDataBinding.bind(component, view, R.layout.profile_info_item);
    }
}
