/*
 * Holds the notifications switch of a group chat switchers row and the GroupChatSwitchersItem
 * bound to it. Subclasses decide how setItem affects the views. The static inflate and bind
 * helpers all end at ViewDataBinding with the group_chat_switchers_item layout, so they create or
 * attach the matching subclass.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.fragments.groupchat.model.items.GroupChatSwitchersItem;
import com.prilavel.videochat.R;

public abstract class GroupChatSwitchersItemBinding extends ViewDataBinding {

    /**
     * Set once by the constructor from the views found in the layout.
     */
    public final SwitchCompat swNotifications;


    /**
     * The most recent item passed to setItem. getItem returns it, and subclasses write it.
     */
    protected GroupChatSwitchersItem mItem;

    protected GroupChatSwitchersItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SwitchCompat swNotifications
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.swNotifications = swNotifications;
    }

    /**
     * Each subclass decides whether storing the item also schedules a rebind.
     */
    public abstract void setItem(GroupChatSwitchersItem item);

    public GroupChatSwitchersItem getItem() {
        return mItem;
    }

    /**
     * Passes a null component, so the default DataBindingComponent is used.
     */
    public static GroupChatSwitchersItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    public static GroupChatSwitchersItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    public static GroupChatSwitchersItemBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static GroupChatSwitchersItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates group_chat_switchers_item under root and returns the binding created for that
        // layout. root is attached only when attachToRoot is true.
        return ViewDataBinding.<GroupChatSwitchersItemBinding>inflateInternal(inflater, R.layout.group_chat_switchers_item, root, attachToRoot, component);
    }

    @Deprecated
    public static GroupChatSwitchersItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<GroupChatSwitchersItemBinding>inflateInternal(inflater, R.layout.group_chat_switchers_item, null, false, component);
    }

    @Deprecated
    public static GroupChatSwitchersItemBinding bind(View view, Object component) {
        // The cast holds only when the view was inflated from group_chat_switchers_item.
        return (GroupChatSwitchersItemBinding) ViewDataBinding.bind(component, view, R.layout.group_chat_switchers_item);
    }
}
