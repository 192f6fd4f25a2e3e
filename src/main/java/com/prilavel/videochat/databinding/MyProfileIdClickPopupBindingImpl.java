/*
 * Concrete binding for my_profile_id_click_popup. Two child ids get slots 1 and 2 in a static
 * table. mapBindings fills an array with the root at slot 0, and the two TextViews go to the
 * parent. The root LinearLayout is kept only in a private field. With no variables, a rebind only
 * clears the dirty flag.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class MyProfileIdClickPopupBindingImpl extends MyProfileIdClickPopupBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is left for the root view, so the ids start at 1.
        sViewsWithIds.put(R.id.clipboard_copy, 1);
        sViewsWithIds.put(R.id.share, 2);
    }
    /**
     * Holds the root LinearLayout, which the parent class has no field for.
     */
    private final android.widget.LinearLayout mboundView0;

    public MyProfileIdClickPopupBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A size of 3 covers the root plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MyProfileIdClickPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes clipboardCopy and slot 2 becomes share, matching the parent's parameter
        // order.
        super((Object) bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since the layout tracks nothing else.
                mDirtyFlags = 0x1L;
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
            // Reports any variable id as set while storing nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Leaves hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; invalidateAll in the constructor lowers this to bit 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
