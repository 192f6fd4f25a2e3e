/*
 * Declares the binding type for the search result placeholder row. The row holds an avatar, a
 * title and add, call and chat buttons, all driven by one ABPeerItem variable. Callers get an
 * instance through the static inflate or bind factories, which pass a null component through the
 * deprecated overloads to ViewDataBinding. They then assign the item with setSearchResultItem, and
 * the concrete subclass answers by scheduling a rebind.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;

public abstract class SearchResultPlaceholderItemBinding extends ViewDataBinding {

    public final ImageView btnAdd;

    public final ImageView btnCall;

    public final ImageView btnChat;

    public final ImageView ivAvatar;

    /**
     * Read by getSearchResultItem; only the subclass's setter writes it, and it stays null until
     * the first call.
     */
    protected ABPeerItem mSearchResultItem;

    public final TextView tvTitle;

    protected SearchResultPlaceholderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView btnAdd, ImageView btnCall, ImageView btnChat, ImageView ivAvatar, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAdd = btnAdd;
        this.btnCall = btnCall;
        this.btnChat = btnChat;
        this.ivAvatar = ivAvatar;
        this.tvTitle = tvTitle;
    }

    public static SearchResultPlaceholderItemBinding bind(View view) {
        return bind(view, null);
    }

    public static SearchResultPlaceholderItemBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * The subclass stores the item, sets its dirty bit and requests a rebind, so the views refresh
     * on the next pass rather than at once.
     */
    public abstract void setSearchResultItem(ABPeerItem searchResultItem);

    public ABPeerItem getSearchResultItem() {
        return this.mSearchResultItem;
    }

    @Deprecated
    public static SearchResultPlaceholderItemBinding bind(View view, Object component) {
        // The cast needs a view inflated from search_result_placeholder_item, since the layout id
        // selects the binding class.
        return (SearchResultPlaceholderItemBinding)ViewDataBinding.bind(component, view, R.layout.search_result_placeholder_item);
    }

    @Deprecated
    public static SearchResultPlaceholderItemBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        // With attachToRoot false, the root parameter only supplies layout params.
        return (SearchResultPlaceholderItemBinding)ViewDataBinding.inflateInternal(inflater,
            R.layout.search_result_placeholder_item, root, attachToRoot, component);
    }

    public static SearchResultPlaceholderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    @Deprecated
    public static SearchResultPlaceholderItemBinding inflate(LayoutInflater inflater, Object component) {
        // There is no parent, so the row is created detached and without parent layout params.
        return (SearchResultPlaceholderItemBinding)ViewDataBinding.inflateInternal(inflater,
            R.layout.search_result_placeholder_item, (ViewGroup)null, false, component);
    }
}
