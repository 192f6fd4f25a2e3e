/*
 * Concrete binding for the edit-group-chat layout. Its constructor maps ten id'd views plus the
 * root ScrollView into an array and hands them to the abstract parent in its declared order. A
 * single dirty-flag word records whether a rebind is pending. Because the layout has no variables
 * or observable fields, setVariable and onFieldChange do nothing, and executeBindings only clears
 * the flag. invalidateAll sets the flag and requests a rebind; hasPendingBindings stays true until
 * the next executeBindings.
 */
package com.prilavel.videochat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

public class EditGroupChatLayoutBindingImpl extends EditGroupChatLayoutBinding {

    /**
     * Null because the layout includes no sub-layouts that need mapping.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * View id to array slot; slot 0 belongs to the root ScrollView, so ids occupy 1 through 10.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.info_root, 1);
        sViewsWithIds.put(R.id.block_1, 2);
        sViewsWithIds.put(R.id.background_transparent_avatar, 3);
        sViewsWithIds.put(R.id.rl_avatar, 4);
        sViewsWithIds.put(R.id.iv_avatar, 5);
        sViewsWithIds.put(R.id.update_avatar_progress, 6);
        sViewsWithIds.put(R.id.innerConstraintLayout, 7);
        sViewsWithIds.put(R.id.setNewAvatarTextView, 8);
        sViewsWithIds.put(R.id.lineBelowAvatarLayout, 9);
        sViewsWithIds.put(R.id.etChatName, 10);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * 11 slots: one for the root plus the ten ids registered in sViewsWithIds.
     */
    public EditGroupChatLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Indices must agree with sViewsWithIds. For instance, etChatName is registered as 10 and read
     * from bindings[10], and ivAvatar is 5 while backgroundTransparentAvatar is 3; swapping two
     * same-typed reads would not be caught.
     */
    private EditGroupChatLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.vc.gui.views.AvatarView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.prilavel.gui.views.TCTextField) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.vc.gui.views.AvatarView) bindings[5]
            , (android.view.View) bindings[9]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[6]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clearing the tag and calling setRootTag leave this binding recorded on the root, where
        // later lookups on that view expect it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures a binding pass is scheduled once construction is complete.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag in use; the lock keeps it consistent with
                // hasPendingBindings and executeBindings.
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
        // Accepts any id and keeps nothing, since there are no variables declared for this layout.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so field changes never ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A pass only resets the flags, because there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
