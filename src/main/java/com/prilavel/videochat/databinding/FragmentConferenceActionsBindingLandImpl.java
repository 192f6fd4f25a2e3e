/*
 * Landscape implementation of the conference actions binding. It works like the portrait one, but
 * its layout has no middle guideline. Its map gives 16 view ids the slots 1 to 16, and mapBindings
 * fills a 17-slot array with the root scroll view at slot 0. The constructor passes null for the
 * guideline, and the dirty-flag cycle only sets and clears one flag.
 */
package com.prilavel.videochat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentConferenceActionsBindingLandImpl extends FragmentConferenceActionsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // From btnQuickConf on, each slot is one lower than in the portrait map, because no
        // guideline entry comes before it; for example, btnQuickConf is 3 here and 4 there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.prilavel.videochat.R.id.background, 1);
        sViewsWithIds.put(com.prilavel.videochat.R.id.title_new_conference, 2);
        sViewsWithIds.put(com.prilavel.videochat.R.id.btnQuickConf, 3);
        sViewsWithIds.put(com.prilavel.videochat.R.id.ivQuickConf, 4);
        sViewsWithIds.put(com.prilavel.videochat.R.id.tvQuickConf, 5);
        sViewsWithIds.put(com.prilavel.videochat.R.id.btnVirtualRooms, 6);
        sViewsWithIds.put(com.prilavel.videochat.R.id.ivVirtualRooms, 7);
        sViewsWithIds.put(com.prilavel.videochat.R.id.tvVirtualRooms, 8);
        sViewsWithIds.put(com.prilavel.videochat.R.id.btnPlanConf, 9);
        sViewsWithIds.put(com.prilavel.videochat.R.id.ivPlanConf, 10);
        sViewsWithIds.put(com.prilavel.videochat.R.id.tvPlanConf, 11);
        sViewsWithIds.put(com.prilavel.videochat.R.id.btnQrCode, 12);
        sViewsWithIds.put(com.prilavel.videochat.R.id.ivQrCode, 13);
        sViewsWithIds.put(com.prilavel.videochat.R.id.tvQrCode, 14);
        sViewsWithIds.put(com.prilavel.videochat.R.id.tfJoinToConference, 15);
        sViewsWithIds.put(com.prilavel.videochat.R.id.etJoinToConference, 16);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentConferenceActionsBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is slot 0 plus the 16 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentConferenceActionsBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order matches the superclass parameters. Each cast reads its slot from this
        // class's map, such as btnPlanConf from slot 9, and the guideline argument is null.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.card.MaterialCardView) bindings[9]
            , (com.google.android.material.card.MaterialCardView) bindings[12]
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) null
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the layout tag on the root scroll view; setRootTag then records this binding on
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same lock guards mDirtyFlags in hasPendingBindings and executeBindings.
        synchronized(this) {
                // One bit is enough because there are no variables to track separately.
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
        // Accepts any variableId and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, and no view properties are written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
