/*
 * Gives typed access to the phone_list_item layout: four image views, two text views, and an
 * ABPhoneItem value held in mPhoneItem. setPhoneItem is abstract, so the concrete binding decides
 * how an item is stored and shown. getPhoneItem returns the field as it stands. The static bind
 * and inflate overloads reach ViewDataBinding helpers with this layout id, passing a null
 * component by default, and cast the result to this type.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPhoneItem;

public abstract class PhoneListItemBinding extends ViewDataBinding {
    public final ImageView btnCall;
    public final ImageView ivAvatar;
    public final ImageView ivStatus;
    public final ImageView ivStatusBg;
    public final TextView tvSubtitle;
    public final TextView tvTitle;
    /**
     * Protected so a subclass can assign it. It is null until assigned.
     */
    protected ABPhoneItem mPhoneItem;

    /**
     * The concrete binding supplies the body, so what happens on a null item depends on it.
     */
    public abstract void setPhoneItem(ABPhoneItem phoneItem);

    /**
     * Stores the six resolved views unchanged. The item variable is not touched here, so it starts
     * null.
     */
    protected PhoneListItemBinding(Object bindingComponent, View view, int localFieldCount, ImageView btnCall, ImageView ivAvatar, ImageView ivStatus, ImageView ivStatusBg, TextView tvSubtitle, TextView tvTitle) {
        super(bindingComponent, view, localFieldCount);
        this.btnCall = btnCall;
        this.ivAvatar = ivAvatar;
        this.ivStatus = ivStatus;
        this.ivStatusBg = ivStatusBg;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    public static PhoneListItemBinding bind(View view) {
        // static read only; the default component passed on is null
        return bind(view, null);
    }

    @Deprecated
    public static PhoneListItemBinding bind(View view, Object component) {
        // Returns the binding for the existing view, found by the phone_list_item layout id and
        // cast to this type.
        return (PhoneListItemBinding) ViewDataBinding.bind(component, view, R.layout.phone_list_item);
    }

    public static PhoneListItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static PhoneListItemBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates without a parent or attachment, so the caller must place the root.
        return (PhoneListItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.phone_list_item, null, false, component);
    }

    public static PhoneListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Adds a null component and forwards the rest unchanged.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static PhoneListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // With attachToParent true the inflated root is added to viewGroup. Otherwise viewGroup
        // only provides the layout parameters.
        return (PhoneListItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.phone_list_item, viewGroup, attachToParent, component);
    }

    /**
     * Returns whatever mPhoneItem holds, which is null if no item has been stored.
     */
    public ABPhoneItem getPhoneItem() {
        return this.mPhoneItem;
    }
}
