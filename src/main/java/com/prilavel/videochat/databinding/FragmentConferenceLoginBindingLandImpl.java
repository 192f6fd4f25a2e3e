/*
 * Binds the landscape conference-login layout, whose root is a ScrollView, to the same fields that
 * FragmentConferenceLoginBinding declares for portrait. mapBindings fills a 15-slot array from the
 * view tree using sViewsWithIds. The private constructor then casts each slot into a superclass
 * field and keeps slot 0 as rootScrollView. Nothing is bound to data: invalidateAll sets a dirty
 * bit and requests a rebind, hasPendingBindings reports that bit, and executeBindings only clears
 * it.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class FragmentConferenceLoginBindingLandImpl extends FragmentConferenceLoginBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // IDs map to slots 1 to 14, and slot 0 stays for the root view.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tvServerName, 2);
        sViewsWithIds.put(R.id.tvAuthDisabled, 3);
        sViewsWithIds.put(R.id.tvJoinConference, 4);
        sViewsWithIds.put(R.id.tvConferenceName, 5);
        sViewsWithIds.put(R.id.tvSubtitle, 6);
        sViewsWithIds.put(R.id.textInputLayout, 7);
        sViewsWithIds.put(R.id.editText, 8);
        // The order differs from portrait: btnNext is slot 9, error is 10 and tvError is 11. A
        // slot edited here must also be edited in the casts of the private constructor.
        sViewsWithIds.put(R.id.btnNext, 9);
        sViewsWithIds.put(R.id.error, 10);
        sViewsWithIds.put(R.id.tvError, 11);
        sViewsWithIds.put(R.id.space, 12);
        sViewsWithIds.put(R.id.tvSignWith, 13);
        sViewsWithIds.put(R.id.rvSocialNetworks, 14);
    }
    @NonNull
    private final android.widget.ScrollView rootScrollView;

    /**
     * All bits are set until the constructor's invalidateAll lowers the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentConferenceLoginBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 15 covers the root plus the fourteen identified views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentConferenceLoginBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument is slot 9 (btnNext), and error and tvError come from slots 10 and 11.
        // Swapping these with the portrait indices would cast the card into a TextView and fail at
        // runtime.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (android.widget.AutoCompleteTextView) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.view.View) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            );
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        // Drops the root's plain tag, and setRootTag then records this binding on the root.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0 is the only flag this binding uses.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the scheduled executeBindings has cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist to accept, yet the method answers true for any id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so the answer is always false and no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags to 0 under the lock; no view is touched.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
