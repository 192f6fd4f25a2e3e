/*
 * Concrete binding for the edit-group screen. Its constructor maps the root ScrollView and nine
 * id'd views into an array, passes them to the abstract parent, and then schedules a binding pass.
 * One dirty-flag word tracks whether that pass is still pending. The layout has no variables or
 * observable fields, so setVariable and onFieldChange are no-ops and executeBindings only clears
 * the flag.
 */
package com.prilavel.videochat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

public class EditGroupFragmentBindingImpl extends EditGroupFragmentBinding {

    /**
     * Null because the layout includes no sub-layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id to slot mapping; container gets slot 1 because slot 0 is the root ScrollView, not
     * container.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.ivStub, 2);
        sViewsWithIds.put(R.id.tvMembersCount, 3);
        sViewsWithIds.put(R.id.etGroupName, 4);
        sViewsWithIds.put(R.id.charsBeyondLimit, 5);
        sViewsWithIds.put(R.id.ivAddMembers, 6);
        sViewsWithIds.put(R.id.tvAddMembers, 7);
        sViewsWithIds.put(R.id.rvMembers, 8);
        sViewsWithIds.put(R.id.groupAddParticipants, 9);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * mapBindings fills 10 slots: the root plus the nine ids above.
     */
    public EditGroupFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Reads must line up with sViewsWithIds; for example, groupAddParticipants is registered as 9
     * and cast from bindings[9] to a ConstraintLayout Group.
     */
    private EditGroupFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.prilavel.gui.views.TCTextField) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clearing the tag then calling setRootTag leaves this binding attached to the root view
        // for later lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag so the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the sole flag bit; updating it under the lock keeps it in step with the
                // other two methods that read or clear it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id yields true and nothing is stored, as the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observable, a rebind is never requested from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags; no view is updated because there are no expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
