/*
 * Declares the data-binding type for R.layout.loader_list_item, holding only a
 * CircularProgressIndicator named progressBar. The static inflate and bind methods without a
 * component argument pass null to the deprecated overloads. Those overloads call ViewDataBinding's
 * inflateInternal or bind with this layout's ID and cast the result to this type.
 * LoaderListItemBindingImpl in this package extends it.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.prilavel.videochat.R;

/**
 * Abstract: instances come from the ViewDataBinding factory calls below, not from direct
 * construction.
 */
public abstract class LoaderListItemBinding extends ViewDataBinding {
    @NonNull
    public final CircularProgressIndicator progressBar;

    /**
     * _localFieldCount goes to the superclass as the number of observed local fields;
     * LoaderListItemBindingImpl passes 0.
     */
    protected LoaderListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CircularProgressIndicator progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    @NonNull
    public static LoaderListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes a null component, so the data binding library's default component setting
        // applies.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static LoaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Chains through the two-argument overload, which inflates with no parent and no
        // attachment.
        return inflate(inflater, null);
    }

    @NonNull
    public static LoaderListItemBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    @NonNull
    public static LoaderListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the binding created for R.layout.loader_list_item is a
        // LoaderListItemBinding.
        return ((LoaderListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.loader_list_item, root, attachToRoot, component));
    }

    @Deprecated
    @NonNull
    public static LoaderListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ((LoaderListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.loader_list_item, null, false, component));
    }

    @Deprecated
    @NonNull
    public static LoaderListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves to ViewDataBinding's static bind, which creates the binding for an
        // already-inflated view of this layout.
        return (LoaderListItemBinding)bind(component, view, R.layout.loader_list_item);
    }
}
