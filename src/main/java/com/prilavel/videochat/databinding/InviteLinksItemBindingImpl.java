/*
 * Binds an invite links row that has no data variables. The text view is found by ID, and the
 * constructor requests one rebind. executeBindings writes no view and only clears the dirty flags,
 * so the text comes from the layout or from code that uses tvInviteLinks directly.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class InviteLinksItemBindingImpl extends InviteLinksItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The text view is found by ID and goes in slot 1, after the root at slot 0.
        sViewsWithIds.put(R.id.tv_invite_links, 1);
    }
    private final ConstraintLayout rootLayout;

    public InviteLinksItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 2-slot array, and the private constructor casts slot 1 to TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private InviteLinksItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, bit 0 is the only flag and means a full rebind.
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
        // Returns true for every id, even though no variable is stored or bound.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all that happens, so hasPendingBindings becomes false and no view
        // changes.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
