/*
 * Binds a group chat switchers row. It holds the notifications switch and accepts a
 * GroupChatSwitchersItem through setVariable or setItem. setItem only stores the item, and
 * executeBindings only clears mDirtyFlags, so no item value reaches a view from this class. The
 * dirty-flag lock and the full rebind requested in the constructor follow the same pattern as the
 * other bindings here.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.fragments.groupchat.model.items.GroupChatSwitchersItem;
import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class GroupChatSwitchersItemBindingImpl extends GroupChatSwitchersItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The switch is found by ID and goes in slot 1. Slot 0 is the root, which gives a 2-slot
        // array.
        sViewsWithIds.put(R.id.sw_notifications, 1);
    }
    private final ConstraintLayout rootLayout;

    public GroupChatSwitchersItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the two slots, and the private constructor casts slot 1 to
        // SwitchCompat for the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private GroupChatSwitchersItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SwitchCompat) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the full-rebind bit here, so hasPendingBindings reports true until the
                // next executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is accepted, and it is cast to GroupChatSwitchersItem. Any other id
        // returns false.
        if (13 == variableId) {
            setItem((GroupChatSwitchersItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(GroupChatSwitchersItem Item) {
        // Only the field is written: no dirty bit is set and no rebind is requested.
        this.mItem = Item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears every pending flag, so hasPendingBindings returns false afterwards. No view is
        // written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
