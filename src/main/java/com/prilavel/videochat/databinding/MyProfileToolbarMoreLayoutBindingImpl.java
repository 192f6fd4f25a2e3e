/*
 * Builds the binding for the toolbar more layout. mapBindings collects the inflated tree into an
 * array indexed by the slots in sViewsWithIds. Slots 1 and 2 go to the parent as the two text
 * views, and slot 0, the root LinearLayout, is kept here. The layout has no variables, so dirty
 * tracking is a single flag: invalidateAll sets it, executeBindings clears it, and no view is
 * changed by a rebind.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class MyProfileToolbarMoreLayoutBindingImpl extends MyProfileToolbarMoreLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the id slots
     * start at 1.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    public MyProfileToolbarMoreLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // An array size of 3 covers the root plus the two id-mapped views.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private MyProfileToolbarMoreLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot 1 is edit_profile and slot 2 is personal_account, as put in sViewsWithIds. If the
        // indexes were swapped, each field would get the other view.
        super(dataBindingComponent, view, 0, (TextView) bindings[1], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        // Clears the tag on the root LinearLayout before setRootTag records this binding on the
        // view.
        linearLayout.setTag(null);
        setRootTag(view);
        // Overwrites the -1 set above with 1 and asks for a rebind.
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.edit_profile, 1);
        sparseIntArray.put(R.id.personal_account, 2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because the layout declares no variables or observed fields.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object value) {
        // Returns true for any variable id and stores nothing.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no field change needs a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag, so hasPendingBindings reports false once this has run.
            this.mDirtyFlags = 0L;
        }
    }
}
