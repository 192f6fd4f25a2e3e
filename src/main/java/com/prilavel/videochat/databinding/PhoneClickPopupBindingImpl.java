/*
 * Builds the binding for the phone click popup. mapBindings fills a four-slot array: slot 0 is the
 * root LinearLayout and slots 1 to 3 hold the three action views mapped in sViewsWithIds. The
 * constructor reverses those slots to fit the parent's parameter order. The layout declares no
 * variables, so a single dirty flag is set by invalidateAll and cleared by executeBindings, and no
 * view is ever updated by a rebind.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class PhoneClickPopupBindingImpl extends PhoneClickPopupBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    public PhoneClickPopupBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // An array size of 4 covers the root plus the three id-mapped actions.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private PhoneClickPopupBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // clipboard_copy is in slot 3, phone_call in slot 2 and prilavel_call in slot 1, so
        // clipboardCopy, phoneCall and prilavelCall receive bindings[3], [2] and [1].
        super(dataBindingComponent, view, 0, (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        // Clears the root's tag before setRootTag ties the view to this binding.
        linearLayout.setTag(null);
        setRootTag(view);
        // Replaces the -1 with 1 and requests a rebind.
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The slot numbers here must match the indexes used in the constructor call above.
        sparseIntArray.put(R.id.prilavel_call, 1);
        sparseIntArray.put(R.id.phone_call, 2);
        sparseIntArray.put(R.id.clipboard_copy, 3);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // One bit suffices, since no variables or observed fields exist.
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
        // Accepts any variable id and stores nothing.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never requests a rebind, because nothing is observed.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag, so hasPendingBindings turns false.
            this.mDirtyFlags = 0L;
        }
    }
}
