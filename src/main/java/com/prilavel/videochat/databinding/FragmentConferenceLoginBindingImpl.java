/*
 * Connects the portrait conference-login layout to the view fields declared by
 * FragmentConferenceLoginBinding. The public constructor has mapBindings walk the inflated tree
 * into a 15-slot array, placing each identified view at the index given by sViewsWithIds. The
 * private constructor casts those slots into the superclass fields and keeps slot 0 as the root
 * LinearLayout. The binding has no variables and no observed fields, so the dirty flag only
 * records whether a rebind is pending, and executeBindings writes nothing to any view.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class FragmentConferenceLoginBindingImpl extends FragmentConferenceLoginBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each view ID maps to its slot in the bindings array. Slot 0 is reserved for the root, so
        // these run from 1 to 14 and the size passed to mapBindings is 15.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tvServerName, 2);
        sViewsWithIds.put(R.id.tvAuthDisabled, 3);
        sViewsWithIds.put(R.id.tvJoinConference, 4);
        sViewsWithIds.put(R.id.tvConferenceName, 5);
        sViewsWithIds.put(R.id.tvSubtitle, 6);
        sViewsWithIds.put(R.id.textInputLayout, 7);
        sViewsWithIds.put(R.id.editText, 8);
        // Here error is slot 9, tvError is slot 10 and btnNext is slot 11. The landscape class
        // uses 10, 11 and 9 for the same views, so the casts below must follow this table.
        sViewsWithIds.put(R.id.error, 9);
        sViewsWithIds.put(R.id.tvError, 10);
        sViewsWithIds.put(R.id.btnNext, 11);
        sViewsWithIds.put(R.id.space, 12);
        sViewsWithIds.put(R.id.tvSignWith, 13);
        sViewsWithIds.put(R.id.rvSocialNetworks, 14);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to bit 0, and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentConferenceLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 must equal the highest slot in sViewsWithIds plus one, or mapBindings has no room
        // for the last view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentConferenceLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, not slot order: slot 11 (btnNext)
        // comes first, then slot 8 (editText). A cast that does not match the view's actual type
        // throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[11]
            , (android.widget.AutoCompleteTextView) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.view.View) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag. setRootTag on the next line then attaches this binding to
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings has run once.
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
            // Any set bit counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored. Every variableId and value, including null, gets a result of
        // true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The lock is the same one used by invalidateAll and hasPendingBindings. Clearing the flag
        // here is the only work a rebind does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
