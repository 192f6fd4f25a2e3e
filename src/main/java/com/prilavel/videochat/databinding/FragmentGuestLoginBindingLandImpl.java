/*
 * Binds the guest login views for a layout whose root is a ScrollView; it differs from
 * FragmentGuestLoginBindingImpl only in that root type. Construction maps the view tree into
 * twelve slots, casts those slots into the superclass fields, tags the root with this binding and
 * requests a first rebind. After that only mDirtyFlags changes: invalidateAll raises it,
 * hasPendingBindings reads it and executeBindings clears it.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class FragmentGuestLoginBindingLandImpl extends FragmentGuestLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These numbers must equal the indexes read in the private constructor; a renumbered entry
        // hands a view to the wrong field or fails its cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tvServerName, 2);
        sViewsWithIds.put(R.id.tvJoinConference, 3);
        sViewsWithIds.put(R.id.tvConferenceName, 4);
        sViewsWithIds.put(R.id.tvGuestName, 5);
        sViewsWithIds.put(R.id.textInputLayout, 6);
        sViewsWithIds.put(R.id.editText, 7);
        sViewsWithIds.put(R.id.btnNext, 8);
        sViewsWithIds.put(R.id.space, 9);
        sViewsWithIds.put(R.id.tvSignWith, 10);
        sViewsWithIds.put(R.id.btnAuth, 11);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentGuestLoginBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root at 0 and the eleven IDs above at 1 to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentGuestLoginBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.prilavel.login.presentation.views.TextProgressButton) bindings[11]
            , (com.prilavel.login.presentation.views.TextProgressButton) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (android.view.View) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            );
        // Throws ClassCastException if slot 0 is not a ScrollView.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so every field is assigned before a rebind is requested.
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
            if (mDirtyFlags != 0) {
                // Any nonzero value counts, so both the initial all-ones value and the 1 from
                // invalidateAll read as pending.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // Resetting to 0 is the whole rebind; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
