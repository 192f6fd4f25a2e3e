/*
 * Concrete binding for the loader layout. It maps the root ConstraintLayout and the progress
 * indicator into a two-slot array and, having no variables, only tracks a dirty flag. The
 * constructor maps the views, clears their tags, marks everything dirty and requests a rebind.
 * executeBindings then just clears the flag, so hasPendingBindings turns false after the first
 * pass.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.prilavel.videochat.R;

public class SearchResultLoaderBindingImpl extends SearchResultLoaderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        SparseIntArray _sViewsWithIds = new SparseIntArray();
        // Slot 1 of the mapped array is the progress bar, found by its view id; slot 0 is the root
        // view.
        _sViewsWithIds.put(R.id.progressBar, 1);
        sViewsWithIds = _sViewsWithIds;
    }
    /**
     * Starts at -1 (all bits set), so the binding counts as pending even before the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    
    public SearchResultLoaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has two slots, one for the root and one for the progress bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SearchResultLoaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CircularProgressIndicator) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
        // Accepts any id, stores nothing and reports the variable as set.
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
            // No view depends on any data, so a rebind only resets the flag.
            mDirtyFlags = 0;
        }
    }
}
