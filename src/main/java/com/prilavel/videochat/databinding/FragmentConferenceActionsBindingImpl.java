/*
 * Portrait implementation of the conference actions binding. Its static map gives each view id a
 * slot number. mapBindings walks the inflated tree into an 18-slot array with the root scroll view
 * at slot 0, and the constructor passes those slots to the superclass fields. With no variables or
 * expressions, the dirty-flag cycle of invalidateAll, requestRebind and executeBindings only sets
 * and clears one flag.
 */
package com.prilavel.videochat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentConferenceActionsBindingImpl extends FragmentConferenceActionsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are slots in the bindings array; slot 0 is reserved for the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.prilavel.videochat.R.id.background, 1);
        sViewsWithIds.put(com.prilavel.videochat.R.id.title_new_conference, 2);
        sViewsWithIds.put(com.prilavel.videochat.R.id.guideline_vertical_middle, 3);
        sViewsWithIds.put(com.prilavel.videochat.R.id.btnQuickConf, 4);
        sViewsWithIds.put(com.prilavel.videochat.R.id.ivQuickConf, 5);
        sViewsWithIds.put(com.prilavel.videochat.R.id.tvQuickConf, 6);
        sViewsWithIds.put(com.prilavel.videochat.R.id.btnVirtualRooms, 7);
        sViewsWithIds.put(com.prilavel.videochat.R.id.ivVirtualRooms, 8);
        sViewsWithIds.put(com.prilavel.videochat.R.id.tvVirtualRooms, 9);
        sViewsWithIds.put(com.prilavel.videochat.R.id.btnPlanConf, 10);
        sViewsWithIds.put(com.prilavel.videochat.R.id.ivPlanConf, 11);
        sViewsWithIds.put(com.prilavel.videochat.R.id.tvPlanConf, 12);
        sViewsWithIds.put(com.prilavel.videochat.R.id.btnQrCode, 13);
        sViewsWithIds.put(com.prilavel.videochat.R.id.ivQrCode, 14);
        sViewsWithIds.put(com.prilavel.videochat.R.id.tvQrCode, 15);
        sViewsWithIds.put(com.prilavel.videochat.R.id.tfJoinToConference, 16);
        sViewsWithIds.put(com.prilavel.videochat.R.id.etJoinToConference, 17);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentConferenceActionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is slot 0 plus the 17 mapped ids, so adding a view id needs both a map entry and a
        // larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentConferenceActionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example,
        // btnPlanConf is listed second but reads slot 10 because its id maps to 10.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.card.MaterialCardView) bindings[10]
            , (com.google.android.material.card.MaterialCardView) bindings[13]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the layout tag on the root view; setRootTag then records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock on this is shared with hasPendingBindings and executeBindings, so reads and
        // writes of the flags stay consistent across threads.
        synchronized(this) {
                // One bit is enough because there are no variables that need their own flags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true before the constructor's invalidateAll runs, because the field starts with
            // all bits set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every variableId without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so a field change never
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views. Only the pending state is cleared, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
