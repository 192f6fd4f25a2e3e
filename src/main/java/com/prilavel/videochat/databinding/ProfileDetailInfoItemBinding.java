/*
 * Declares the binding type for the profile_detail_info_item layout, exposing a copy icon and two
 * text views. It holds two variables, a ProfileDetailInfoItem and a ProfileGroupsInfoItem. Their
 * getters return the stored fields, while the setters are abstract, so the concrete binding
 * decides how setting them schedules a rebind. The static inflate and bind helpers go through
 * ViewDataBinding with that layout id, passing null as the component when none is given.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.profile.model.items.ProfileDetailInfoItem;
import com.prilavel.gui.profile.model.items.ProfileGroupsInfoItem;
import com.prilavel.videochat.R;

public abstract class ProfileDetailInfoItemBinding extends ViewDataBinding {

    public final ImageView ivCopy;
    public final TextView tvInfo;
    public final TextView tvTitle;
    /**
     * Protected so the concrete binding's setters can assign them; the getters only read them
     * back.
     */
    protected ProfileGroupsInfoItem mGroupItem;
    protected ProfileDetailInfoItem mInfoItem;

    protected ProfileDetailInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivCopy
        , TextView tvInfo
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCopy = ivCopy;
        this.tvInfo = tvInfo;
        this.tvTitle = tvTitle;
    }

    /**
     * Abstract so the implementation can mark its own dirty bits when a value is set.
     */
    public abstract void setGroupItem(ProfileGroupsInfoItem groupItem);
    public ProfileGroupsInfoItem getGroupItem() {
        return mGroupItem;
    }
    public abstract void setInfoItem(ProfileDetailInfoItem infoItem);
    public ProfileDetailInfoItem getInfoItem() {
        return mInfoItem;
    }

    public static ProfileDetailInfoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the value is not used
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ProfileDetailInfoItemBinding inflate(LayoutInflater inflater) {
        // the value is not used
        return inflate(inflater, null);
    }

    @Deprecated
    public static ProfileDetailInfoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated view is added to root; the binding is returned in
        // both cases.
        return (ProfileDetailInfoItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_detail_info_item, root, attachToRoot, component);
    }

    @Deprecated
    public static ProfileDetailInfoItemBinding inflate(LayoutInflater inflater, Object component) {
        return (ProfileDetailInfoItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_detail_info_item, null, false, component);
    }

    public static ProfileDetailInfoItemBinding bind(View view) {
        // the value is not used
        return bind(view, null);
    }

    @Deprecated
    public static ProfileDetailInfoItemBinding bind(View view, Object component) {
        // Binds a view that is already inflated; the layout id selects the binding the library
        // builds.
        return (ProfileDetailInfoItemBinding)ViewDataBinding.bind(component, view, R.layout.profile_detail_info_item);
    }
}
