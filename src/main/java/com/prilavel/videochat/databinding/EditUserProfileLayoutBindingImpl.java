/*
 * Concrete binding for edit_user_profile_layout. Its constructor has mapBindings walk the view
 * tree once into a 12-slot array: slot 0 for the root and slots 1 to 11 for the IDs in
 * sViewsWithIds. It then hands the typed slots to the parent constructor. The layout has no
 * variables or observed fields, so the dirty flags only record that a binding pass is pending, and
 * executeBindings simply clears them.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class EditUserProfileLayoutBindingImpl extends EditUserProfileLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the bindings array. For example, R.id.rv_info goes to slot
     * 11, which the constructor casts to RecyclerView and passes as rvInfo.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.tv_avatar, 4);
        sViewsWithIds.put(R.id.bg_avatar, 5);
        sViewsWithIds.put(R.id.iv_set_avatar, 6);
        sViewsWithIds.put(R.id.av_avatar, 7);
        sViewsWithIds.put(R.id.av_background, 8);
        sViewsWithIds.put(R.id.btn_take_photo, 9);
        sViewsWithIds.put(R.id.tv_info, 10);
        sViewsWithIds.put(R.id.rv_info, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public EditUserProfileLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private EditUserProfileLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.vc.gui.views.AvatarView) bindings[7]
            , (com.vc.gui.views.AvatarView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag removes the layout tag left on the root view. setRootTag then stores
        // this binding on the root, so later lookups on that view return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set because there are no variables to track. requestRebind then
                // schedules executeBindings, and until that runs hasPendingBindings returns true.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
