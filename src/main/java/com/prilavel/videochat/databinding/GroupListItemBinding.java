/*
 * Holds an address-book group row with an arrow, a checkbox and a name, plus the ABGroupItem it
 * shows. setGroupItem is left abstract, and a subclass turns the item into view state. The inflate
 * and bind helpers all go through ViewDataBinding with the group_list_item layout.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABGroupItem;

public abstract class GroupListItemBinding extends ViewDataBinding {

    /**
     * The three views are final and are set once by the constructor from the layout.
     */
    public final ImageView arrowIV;
    public final ImageView checkbox;
    public final TextView groupName;


    /**
     * The group most recently given to setGroupItem, which getGroupItem returns. It is null until
     * one is set.
     */
    protected ABGroupItem mGroupItem;

    protected GroupListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView arrowIV
        , ImageView checkbox
        , TextView groupName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowIV = arrowIV;
        this.checkbox = checkbox;
        this.groupName = groupName;
    }

    /**
     * Subclasses store the group and decide how it reaches the views.
     */
    public abstract void setGroupItem(ABGroupItem groupItem);

    public ABGroupItem getGroupItem() {
        return mGroupItem;
    }

    /**
     * Uses the default binding component. The row is attached to root only when attachToRoot is
     * true.
     */
    public static GroupListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    public static GroupListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    public static GroupListItemBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static GroupListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // All the inflate helpers end here or in the overload below, with layout group_list_item
        // and the component passed through.
        return ViewDataBinding.<GroupListItemBinding>inflateInternal(inflater, R.layout.group_list_item, root, attachToRoot, component);
    }

    @Deprecated
    public static GroupListItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<GroupListItemBinding>inflateInternal(inflater, R.layout.group_list_item, null, false, component);
    }

    @Deprecated
    public static GroupListItemBinding bind(View view, Object component) {
        // The cast holds only for a view inflated from group_list_item.
        return (GroupListItemBinding) ViewDataBinding.bind(component, view, R.layout.group_list_item);
    }
}
