/*
 * Binds a ProfileGroupsInfoItem to the chip group of the groups row by handing it to
 * ProfileBindingAdapterKt.bindChipGroups. setGroupItem, or setVariable with id 11, stores the
 * item, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the flags under the lock and calls the adapter when either bit
 * was set.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ProfileGroupsItemBindingImpl extends ProfileGroupsItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // tv_title is found by id into slot 2, so its tag is not cleared below; the chip group
        // sits in slot 1.
        sViewsWithIds.put(R.id.tv_title, 2);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ProfileGroupsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ProfileGroupsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.chip.ChipGroup) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.cgGroups.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind; the 0x3 mask in executeBindings covers it together
                // with the item bit 0x1.
                mDirtyFlags = 0x2L;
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
        // Id 11 is the group item, the same id reported to notifyPropertyChanged; any other id
        // returns false. A value of another class throws ClassCastException.
        if (11 == variableId) {
            setGroupItem((com.prilavel.gui.profile.model.items.ProfileGroupsInfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroupItem(com.prilavel.gui.profile.model.items.ProfileGroupsInfoItem GroupItem) {
        // The item is stored before the flag is set, so the pass that follows reads the new value;
        // null is passed on as is.
        this.mGroupItem = GroupItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared in one locked step, so a setter running meanwhile keeps its bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prilavel.gui.profile.model.items.ProfileGroupsInfoItem groupItem = mGroupItem;

        if ((dirtyFlags & 0x3L) != 0) {

                // The item is passed even when null; what the chips show then is up to the
                // adapter.
                com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindChipGroups(this.cgGroups, groupItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
