/*
 * Concrete binding for members_btn_layout. Child ids get slot numbers in a static table.
 * mapBindings fills an array of views by those slots, and the entries go to the abstract parent in
 * its parameter order. No variables exist, so a rebind only clears the dirty flag.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class MembersBtnLayoutBindingImpl extends MembersBtnLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvMembersCount, 1);
        sViewsWithIds.put(R.id.firstAvatarView, 2);
        sViewsWithIds.put(R.id.secondAvatarView, 3);
        sViewsWithIds.put(R.id.thirdAvatarView, 4);
        sViewsWithIds.put(R.id.fourthAvatarView, 5);
    }

    public MembersBtnLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 6 covers the root at slot 0 plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MembersBtnLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root card, becomes btnMembers. The rest are remapped to the parent's
        // parameter order: first is slot 2, fourth slot 5, second slot 3, third slot 4, and
        // tvMembersCount slot 1.
        super((Object) bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (com.vc.gui.views.AvatarView) bindings[2]
            , (com.vc.gui.views.AvatarView) bindings[5]
            , (com.vc.gui.views.AvatarView) bindings[3]
            , (com.vc.gui.views.AvatarView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // btnMembers is the root here, so its tag is cleared before setRootTag stores this binding
        // on it.
        this.btnMembers.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since nothing else in the layout is tracked.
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
        boolean variableSet = true;
            // Returns true for any variable id without storing it.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because the layout observes no fields, so this always returns
        // false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings reports false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with bit 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
