/*
 * Binds an ABTitleItem to a list-row layout. The item's title goes into titleSort, and btnClear
 * and titleSort get their text colors from theme attributes. Setting the item, or invalidating
 * everything, marks bits in mDirtyFlags and requests a rebind. executeBindings later reads and
 * clears those bits under the object lock and updates only the views the set bits call for. Bit
 * 0x1 means the item changed; bit 0x2 means a full rebind, which is the only case that reapplies
 * the colors.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.media.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class TitleListItemBindingImpl extends TitleListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public TitleListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the three views of this layout into an array, and index 0 is the
        // root layout kept as mboundView0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TitleListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The tags of the mapped views are cleared once the views have been captured into fields.
        this.btnClear.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleSort.setTag(null);
        setRootTag(root);
        // The constructor ends with a full rebind request, so the colors and an empty title are
        // applied on the first pass even if setTitleItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment rather than an OR, because 0x2 alone already covers
                // the title: executeBindings tests the title with the mask 0x3.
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
        // Only variable id 24 is accepted here. Any other id leaves the binding unchanged and
        // returns false, so the caller can tell the variable was not taken.
        if (24 == variableId) {
            setTitleItem((com.vc.data.contacts.abitems.ABTitleItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitleItem(@Nullable com.vc.data.contacts.abitems.ABTitleItem TitleItem) {
        this.mTitleItem = TitleItem;
        synchronized(this) {
            // The OR keeps a pending full rebind. For example, 0x2 | 0x1 = 0x3, which still
            // reapplies the colors on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never mark anything dirty.
        return false;
        }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setTitleItem that arrives while
            // binding is in progress then sets a fresh bit for another pass instead of being
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vc.data.contacts.abitems.ABTitleItem titleItem = mTitleItem;
        int AndroidUiColorPrimary_1 = 0;
        String titleItemTitle = null;
        int AndroidUiColorSecondaryText = 0;

        // For example, after only setTitleItem, dirtyFlags is 0x1. Then 0x1 & 0x2 = 0, so the
        // colors are skipped, while 0x1 & 0x3 is nonzero, so the title is still refreshed.
        if ((dirtyFlags & 0x2L) != 0) {

                AndroidUiColorPrimary_1 = R.attr.primary_1;
                AndroidUiColorSecondaryText = R.attr.secondaryText;
        }
        if ((dirtyFlags & 0x3L) != 0) {


                // A null item leaves titleItemTitle null, so titleSort is given null text.
                if (titleItem != null) {
                    // read titleItem.title
                    titleItemTitle = titleItem.getTitle();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // bindTextAttrColor receives a theme attribute id, not a resolved color value.
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.btnClear, AndroidUiColorPrimary_1);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.titleSort, AndroidUiColorSecondaryText);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleSort, titleItemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleItem
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
}
