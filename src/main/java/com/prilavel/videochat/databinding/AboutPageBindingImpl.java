/*
 * Concrete binding for about_page with six views mapped by id and no bound variables. The static
 * table gives each view id a slot in the array that mapBindings fills, and slot 0 is the root
 * ConstraintLayout. The private constructor passes slots 2, 3, 6, 1, 5 and 4 as the background,
 * logo, logs layout, toolbar, rights text and version text. mDirtyFlags is the only state:
 * invalidateAll sets it and executeBindings clears it.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class AboutPageBindingImpl extends AboutPageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indices read in the private constructor below;
        // changing one side alone gives a field the wrong view or fails a cast.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.about_background, 2);
        sViewsWithIds.put(R.id.logo, 3);
        sViewsWithIds.put(R.id.tv_app_version, 4);
        sViewsWithIds.put(R.id.tv_all_rights, 5);
        sViewsWithIds.put(R.id.logs_layout, 6);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AboutPageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AboutPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag registers this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests a first binding pass, which only clears the dirty bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock that invalidateAll and executeBindings use, so
        // callers on other threads see a consistent value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Stores nothing and returns true for every id.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change returns false.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set until invalidateAll in the constructor replaces the value with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
