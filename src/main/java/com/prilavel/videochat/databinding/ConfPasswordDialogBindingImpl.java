/*
 * Implements the conf_password_dialog binding. The constructor maps the layout's tagged views into
 * a six-slot array and passes the slots to the base fields. No variables or observable fields are
 * bound, so a binding pass only clears the dirty flags. invalidateAll marks the binding dirty and
 * requests a rebind, and executeBindings resets the flag to zero.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.views.TCTextField;
import com.prilavel.gui.views.tc_views.TCButton;
import com.prilavel.videochat.R;

public class ConfPasswordDialogBindingImpl extends ConfPasswordDialogBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * A non-zero value means a binding pass is pending; it starts at -1 with every bit set and is
     * guarded by synchronizing on this.
     */
    private long mDirtyFlags = -1L;

    static {
        // Each value is the slot index in the bindings array that mapBindings fills; slot 0 is
        // left for background, which has no entry here.
        sViewsWithIds.put(R.id.dialog_title, 1);
        sViewsWithIds.put(R.id.dialog_subtitle, 2);
        sViewsWithIds.put(R.id.password_field, 3);
        sViewsWithIds.put(R.id.btn_cancel, 4);
        sViewsWithIds.put(R.id.btn_join, 5);
    }

    public ConfPasswordDialogBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 passed here is the array size: slot 0 plus the five ID slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ConfPasswordDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order; for example, the title comes from slot 1 and
        // the subtitle from slot 2, while the cancel and join buttons come from slots 4 and 5.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (TCButton) bindings[4], (TCButton) bindings[5],
                (TextView) bindings[2], (TextView) bindings[1], (TCTextField) bindings[3]);
        // Clears background's tag after mapping, then setRootTag ties this binding to the root
        // view.
        this.background.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag used, since no variables exist.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every variable ID.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only resets the flags under the same lock.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
