/*
 * Binds a group list row to an ABGroupItem. setGroupItem sets bit 0 and schedules a rebind.
 * executeBindings reads the item's open state, selection mode and title, and hands them to binding
 * adapters for the arrow, the checkbox and the name. A full rebind (bit 1) also applies the
 * primary_1 text colour attribute to the name. mDirtyFlags is read and written only under the
 * object's lock.
 */
package com.prilavel.videochat.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.logic.adapters.binding.BindingAdapterKt;
import com.prilavel.media.R;
import com.vc.data.contacts.abitems.ABGroupItem;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class GroupListItemBindingImpl extends GroupListItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // A null map means every view in this layout carries a binding tag, so mapBindings places
        // them all by tag alone.
        sViewsWithIds = null;
    }
    private final ConstraintLayout rootLayout;

    public GroupListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 4 slots are the root at 0, the checkbox at 1, the arrow at 2 and the name at 3. The
        // constructor casts each slot to its type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GroupListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            );
        // The tags are cleared once the views have been collected, so they are not matched again.
        this.arrowIV.setTag(null);
        this.checkbox.setTag(null);
        this.groupName.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1. This is the state that makes executeBindings apply the colour
                // attribute as well as the item values.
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
        // Variable id 11 goes to setGroupItem. Any other id returns false.
        if (11 == variableId) {
            setGroupItem((ABGroupItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroupItem(ABGroupItem GroupItem) {
        this.mGroupItem = GroupItem;
        // Example: with nothing pending, the flags become 0x1. The next pass then refreshes the
        // arrow, checkbox and name but not the colour, which needs 0x2.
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
        // The flags are copied and zeroed under the lock. A setGroupItem that arrives later sets a
        // fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int localizeTextAttrColorPrimary1R = 0;
        ABGroupItem groupItem = mGroupItem;
        ABGroupItem.GroupSelectedMode groupItemSelectedMode = null;
        SpannableString stringTitleVcDataContactsAbitemsABGroupItem = null;
        boolean groupItemIsOpen = false;

        // the text color attribute is only applied on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
                // The attribute comes from com.prilavel.media.R, not the videochat R used
                // elsewhere in this package.
                localizeTextAttrColorPrimary1R = R.attr.primary_1;
        }

        // 0x3 matches a changed item, a full rebind, or both.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null group leaves the defaults: a null mode, a null title and a closed state
                // (false).
                if (groupItem != null) {
                    // read groupItem.selectedMode
                    groupItemSelectedMode = groupItem.getSelectedMode();
                    // read groupItem.title
                    stringTitleVcDataContactsAbitemsABGroupItem = groupItem.getTitle();
                    // read groupItem.isOpen()
                    groupItemIsOpen = groupItem.isOpen();
                }
        }
        // The same mask as the reads, so the adapters always receive values from this pass.
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapterKt.bindOpenGroup(this.arrowIV, groupItemIsOpen);
            BindingAdapterKt.bindSelectedCheckBox(this.checkbox, groupItemSelectedMode);
            TextViewBindingAdapter.setText(this.groupName, stringTitleVcDataContactsAbitemsABGroupItem);
        }
        // With only bit 0 set, for example 0x1 & 0x2 = 0, the colour is not set again.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingAdapterKt.bindTextAttrColor(this.groupName, localizeTextAttrColorPrimary1R);
        }
    }
    // bit 0 (0x1L): groupItem changed, bit 1 (0x2L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
