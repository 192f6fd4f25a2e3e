/*
 * Builds the binding for the conference overlay popup. mapBindings fills a four-slot array: slot 0
 * is the root LinearLayout and slots 1 to 3 are the three menu items mapped in sViewsWithIds.
 * Those three views are reordered to fit the parent constructor. The layout has no variables, so
 * one dirty flag is the whole binding state. invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class OverlayConferencePopupLayoutBindingImpl extends OverlayConferencePopupLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slots are 1 for itemStartSharing, 2 for itemClosePopup and 3 for itemLeaveConference.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    public OverlayConferencePopupLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // An array size of 4 covers the root and the three id-mapped items.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private OverlayConferencePopupLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The parent expects close, leave, start-sharing, while the slots hold close at 2, leave
        // at 3 and start-sharing at 1. Hence the indexes 2, 3, 1, and any change to sViewsWithIds
        // must update them.
        super(dataBindingComponent, view, 0, (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        // Clears the root's tag before setRootTag records this binding on the view.
        linearLayout.setTag(null);
        setRootTag(view);
        // Turns the initial -1 into 1 and schedules a rebind.
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.itemStartSharing, 1);
        sparseIntArray.put(R.id.itemClosePopup, 2);
        sparseIntArray.put(R.id.itemLeaveConference, 3);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // A single bit marks the one possible dirty state.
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
        // Returns true for every variable id and keeps nothing.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever asks for a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag, because there are no expressions to run.
            this.mDirtyFlags = 0L;
        }
    }
}
