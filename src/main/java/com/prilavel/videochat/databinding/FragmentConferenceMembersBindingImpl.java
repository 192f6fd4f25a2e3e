/*
 * Connects the conference-members layout, with a ConstraintLayout root, to the six fields of
 * FragmentConferenceMembersBinding. mapBindings fills a 7-slot array: slot 0 is the root and slots
 * 1 to 6 are the IDs in sViewsWithIds. The private constructor casts each slot to its field type.
 * No data is bound: a single dirty bit is set by invalidateAll, reported by hasPendingBindings and
 * cleared by executeBindings.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class FragmentConferenceMembersBindingImpl extends FragmentConferenceMembersBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots run from toolbar at 1 to fab_dialer at 6, which gives the array size of 7 used
        // below.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.spacer, 2);
        sViewsWithIds.put(R.id.button_add, 3);
        sViewsWithIds.put(R.id.button_link, 4);
        sViewsWithIds.put(R.id.rv_members, 5);
        sViewsWithIds.put(R.id.fab_dialer, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Every bit starts set; after construction only 0x1 remains until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public FragmentConferenceMembersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing a size smaller than 7 would leave no slot for fab_dialer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentConferenceMembersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters: button_add (3), button_link (4), fab_dialer
        // (6), rv_members (5), spacer (2), then toolbar (1).
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.Space) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending from the start.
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
        synchronized(this) {
            // Non-zero means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is kept; any id and value gets true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so the result is false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only effect of a rebind is resetting the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
