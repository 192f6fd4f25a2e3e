/*
 * Builds the binding for the no-participants item. mapBindings fills a two-slot array: slot 0
 * holds the root LinearLayout and slot 1 holds tv_no_participants, as mapped in sViewsWithIds. The
 * text view goes up to the parent constructor and the root is kept here. Dirty tracking is a
 * single flag, because the layout has no variables. invalidateAll sets the flag and requests a
 * rebind, and executeBindings only clears it.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class NoParticipantsItemBindingImpl extends NoParticipantsItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the id tv_no_participants to slot 1. Slot 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    public NoParticipantsItemBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // An array size of 2 covers the root and the single id-mapped text view.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private NoParticipantsItemBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // bindings[1] must be the TextView registered at slot 1 in the static block, or this cast
        // fails.
        super(dataBindingComponent, view, 0, (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        // Clears the root's tag before setRootTag ties the view to this binding.
        linearLayout.setTag(null);
        setRootTag(view);
        // Replaces the initial -1 with 1 and asks for a rebind, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_no_participants, 1);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // With no variables, bit 1 is the only dirty state there is.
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
        // Accepts any variable id without storing a value.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never asks for a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag, because there is nothing to apply to the text view.
            this.mDirtyFlags = 0L;
        }
    }
}
