/*
 * Holds a draggable folder row's views: a drag handle, a "more" button and the folder name. No
 * bound variable is declared, so callers use the three views directly. Every inflate and bind
 * overload goes through ViewDataBinding with the item_drag_folder layout, which creates the
 * binding subclass for that layout.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class ItemDragFolderBinding extends ViewDataBinding {

    /**
     * All three views are final and are set once from the views found in the layout.
     */
    public final ImageView ivDragHandle;
    public final ImageView ivMore;
    public final TextView tvFolderName;


    protected ItemDragFolderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivDragHandle
        , ImageView ivMore
        , TextView tvFolderName
        ) {
        // _localFieldCount is the number of observable fields the subclass watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDragHandle = ivDragHandle;
        this.ivMore = ivMore;
        this.tvFolderName = tvFolderName;
    }

    /**
     * Uses the default component. The row is attached to root only when attachToRoot is true.
     */
    public static ItemDragFolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ItemDragFolderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    public static ItemDragFolderBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static ItemDragFolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Every inflate helper ends here or in the overload below, with layout item_drag_folder.
        return ViewDataBinding.<ItemDragFolderBinding>inflateInternal(inflater, R.layout.item_drag_folder, root, attachToRoot, component);
    }

    @Deprecated
    public static ItemDragFolderBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<ItemDragFolderBinding>inflateInternal(inflater, R.layout.item_drag_folder, null, false, component);
    }

    @Deprecated
    public static ItemDragFolderBinding bind(View view, Object component) {
        return (ItemDragFolderBinding) ViewDataBinding.bind(component, view, R.layout.item_drag_folder);
    }
}
