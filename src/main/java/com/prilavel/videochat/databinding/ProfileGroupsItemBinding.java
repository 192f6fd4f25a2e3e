/*
 * Declares the binding type for the profile_groups_item layout, exposing a ChipGroup and a title
 * TextView. It holds one ProfileGroupsInfoItem variable; the getter returns the stored field,
 * while the setter is abstract, so the concrete binding handles dirty marking and rebinds. The
 * static inflate and bind helpers all resolve through ViewDataBinding with the profile_groups_item
 * layout id, passing null as the component when none is given.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.prilavel.gui.profile.model.items.ProfileGroupsInfoItem;
import com.prilavel.videochat.R;

public abstract class ProfileGroupsItemBinding extends ViewDataBinding {

    public final ChipGroup cgGroups;
    public final TextView tvTitle;
    /**
     * Protected so the concrete binding's setter can assign it; getGroupItem only returns it.
     */
    protected ProfileGroupsInfoItem mGroupItem;

    protected ProfileGroupsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ChipGroup cgGroups
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cgGroups = cgGroups;
        this.tvTitle = tvTitle;
    }

    /**
     * Abstract so the implementation can flag the change and schedule a rebind.
     */
    public abstract void setGroupItem(ProfileGroupsInfoItem groupItem);
    public ProfileGroupsInfoItem getGroupItem() {
        return mGroupItem;
    }

    public static ProfileGroupsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the value is not used
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ProfileGroupsItemBinding inflate(LayoutInflater inflater) {
        // the value is not used
        return inflate(inflater, null);
    }

    @Deprecated
    public static ProfileGroupsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated view is added to root; the binding is returned in
        // both cases.
        return (ProfileGroupsItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_groups_item, root, attachToRoot, component);
    }

    @Deprecated
    public static ProfileGroupsItemBinding inflate(LayoutInflater inflater, Object component) {
        return (ProfileGroupsItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_groups_item, null, false, component);
    }

    public static ProfileGroupsItemBinding bind(View view) {
        // the value is not used
        return bind(view, null);
    }

    @Deprecated
    public static ProfileGroupsItemBinding bind(View view, Object component) {
        // Binds a view that is already inflated; the layout id selects the binding the library
        // builds.
        return (ProfileGroupsItemBinding)ViewDataBinding.bind(component, view, R.layout.profile_groups_item);
    }
}
