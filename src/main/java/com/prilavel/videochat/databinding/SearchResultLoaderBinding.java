/*
 * Declares the binding type for the search result loader layout, which exposes its one progress
 * indicator. Its static factories either inflate that layout or bind a view that is already
 * inflated. The short overloads pass a null component to the deprecated overloads, which give the
 * layout id to ViewDataBinding and cast the concrete subclass it returns to this type.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.prilavel.videochat.R;

public abstract class SearchResultLoaderBinding extends ViewDataBinding {

    /**
     * The only view from the layout kept as a field; the root is reached through the base class.
     */
    public final CircularProgressIndicator progressBar;

    protected SearchResultLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CircularProgressIndicator progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    public static SearchResultLoaderBinding bind(View view) {
        return bind(view, null);
    }

    public static SearchResultLoaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static SearchResultLoaderBinding bind(View view, Object component) {
        // The cast holds only for a view inflated from search_result_loader, because
        // ViewDataBinding picks the binding class by that layout id.
        return (SearchResultLoaderBinding)ViewDataBinding.bind(component, view, R.layout.search_result_loader);
    }

    @Deprecated
    public static SearchResultLoaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object component) {
        // With attachToRoot false, a non-null root only supplies layout params, and the view is
        // left for the caller to add.
        return (SearchResultLoaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.search_result_loader,
            root, attachToRoot, component);
    }

    public static SearchResultLoaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    @Deprecated
    public static SearchResultLoaderBinding inflate(LayoutInflater inflater, Object component) {
        // There is no parent, so the root gets no layout params from one and stays detached.
        return (SearchResultLoaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.search_result_loader,
            (ViewGroup)null, false, component);
    }
}
