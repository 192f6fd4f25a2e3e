/*
 * Concrete binding for the owner-transfer layout, which has no variables or binding expressions.
 * The public constructor lets mapBindings find the views listed in sViewsWithIds, and the private
 * constructor casts each array slot to its type and hands it to the parent constructor. The only
 * state is mDirtyFlags: invalidateAll sets a bit and asks for a rebind, executeBindings clears it,
 * and hasPendingBindings reports whether it is set.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class FragmentChatOwnerTransferBindingImpl extends FragmentChatOwnerTransferBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root layout, so ids start
     * at 1, and the private constructor's indexes must match these numbers.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvParticipants, 1);
        sViewsWithIds.put(R.id.layoutCaution, 2);
        sViewsWithIds.put(R.id.tvCaution, 3);
        sViewsWithIds.put(R.id.btnAppointDelete, 4);
    }
    // views
    private final ConstraintLayout rootLayout;

    public FragmentChatOwnerTransferBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 5 is the array size: the root plus the four mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentChatOwnerTransferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[3]
        );
        // initialize components
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root layout's tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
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
    private  long mDirtyFlags = 0xffffffffffffffffl;
}
