/*
 * Binds the landscape conference-password layout, whose root is a ScrollView, to the fields of
 * FragmentConferencePasswordBinding. mapBindings fills an 11-slot array from the view tree, guided
 * by sViewsWithIds. The private constructor casts those slots into the superclass fields in
 * parameter order. No data flows into the views: a single dirty bit marks a pending rebind and
 * executeBindings clears it.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class FragmentConferencePasswordBindingLandImpl extends FragmentConferencePasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers 1 to 10, with 0 left for the root ScrollView.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tvServerName, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvSubtitle, 4);
        sViewsWithIds.put(R.id.textInputLayout, 5);
        sViewsWithIds.put(R.id.editText, 6);
        // Landscape order puts btnNext at 7, error at 8 and tvError at 9. The casts below must use
        // these numbers, not the portrait ones.
        sViewsWithIds.put(R.id.btnNext, 7);
        sViewsWithIds.put(R.id.error, 8);
        sViewsWithIds.put(R.id.tvError, 9);
        sViewsWithIds.put(R.id.tvLink, 10);
    }
    @NonNull
    private final android.widget.ScrollView rootScrollView;

    /**
     * Begins with every bit set; the constructor narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentConferencePasswordBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 11 entries: the root plus ten identified views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentConferencePasswordBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btnNext is read from slot 7, error from 8 and tvError from 9. The remaining slots match
        // the portrait class.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.card.MaterialCardView) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        // Clears the root's plain tag, and setRootTag then attaches this binding to the root.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Schedules the first rebind and marks it pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag bit the class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending until the flags have been reset.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing anything, and returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so the result is false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags under the lock shared with invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
