/*
 * Gives typed access to the two TextViews of the my_profile_toolbar_more_layout layout on top of
 * the androidx data binding base class. Each static bind or inflate overload ends in one of two
 * ViewDataBinding helpers called with that layout id, and passes a null component when the caller
 * gives none. The result is cast to this type. The concrete binding that the helper builds
 * resolves the two views and hands them to the protected constructor.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class MyProfileToolbarMoreLayoutBinding extends ViewDataBinding {

    public final TextView editProfile;

    public final TextView personalAccount;

    /**
     * The views arrive already resolved from the subclass's bindings array. The constructor only
     * stores them, so the fields stay fixed for the binding's life, and localFieldCount goes
     * straight to ViewDataBinding.
     */
    protected MyProfileToolbarMoreLayoutBinding(Object bindingComponent, View view, int localFieldCount, TextView editProfile, TextView personalAccount) {
        super(bindingComponent, view, localFieldCount);
        this.editProfile = editProfile;
        this.personalAccount = personalAccount;
    }

    public static MyProfileToolbarMoreLayoutBinding bind(View view) {
        // static read only; the default component passed on is null
        return bind(view, null);
    }

    @Deprecated
    public static MyProfileToolbarMoreLayoutBinding bind(View view, Object component) {
        // The cast assumes the binding built for this layout id is this type, so the view passed
        // in must be the root of my_profile_toolbar_more_layout.
        return (MyProfileToolbarMoreLayoutBinding) ViewDataBinding.bind(component, view, R.layout.my_profile_toolbar_more_layout);
    }

    public static MyProfileToolbarMoreLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static MyProfileToolbarMoreLayoutBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates with no parent and attachToParent false, so the returned root is not added to
        // any ViewGroup.
        return (MyProfileToolbarMoreLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.my_profile_toolbar_more_layout, null, false, component);
    }

    public static MyProfileToolbarMoreLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static MyProfileToolbarMoreLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        return (MyProfileToolbarMoreLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.my_profile_toolbar_more_layout, viewGroup, attachToParent, component);
    }
}
