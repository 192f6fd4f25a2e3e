/*
 * Concrete binding for group_chat_action_button. Its constructor has mapBindings fill a three-slot
 * array: the root LinearLayout in slot 0, and the icon and text in the slots listed in
 * sViewsWithIds. It passes these to the parent, tags the root and marks itself dirty. currentTab
 * is accepted through setVariable or setCurrentTab and stored. executeBindings writes nothing to
 * the views and only clears the dirty flags, which are read and written under this object's lock.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class GroupChatActionButtonBindingImpl extends GroupChatActionButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each child view ID to its index in the bindings array. Index 0 is taken by the
        // root, so the children start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_action, 1);
        sViewsWithIds.put(R.id.tv_action, 2);
    }

    public GroupChatActionButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two entries of sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GroupChatActionButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root's tag once mapBindings has located it. setRootTag then records this
        // binding on the root view.
        this.llButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value of mDirtyFlags, so after construction only
                // this one bit is pending.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable ID 9 is handled, and its value must be a TabType or the cast throws
        // ClassCastException. Any other ID is ignored and returns false.
        if (9 == variableId) {
            setCurrentTab((com.prilavel.gui.profile.model.type.TabType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCurrentTab(@Nullable com.prilavel.gui.profile.model.type.TabType CurrentTab) {
        // Stores the tab only. No dirty bit is set and no rebind is requested.
        this.mCurrentTab = CurrentTab;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding step; no view is updated from mCurrentTab.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
