/*
 * Implements the advantages row binding by copying the current AdvantagesItem into the icon, title
 * and subtitle views. setAdvantagesItem and invalidateAll set dirty bits under the object's lock
 * and request a rebind. executeBindings later takes and clears those bits under the same lock. If
 * either bit is set, it reads the item once and pushes the values through BindingAdapterKt
 * helpers. The constructor calls invalidateAll, so a first pass is pending even before any item is
 * set.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

public class AdvantagesItemBindingImpl extends AdvantagesItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout mboundView0;
    // 0x1: advantagesItem changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public AdvantagesItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots are mapped from the layout's binding tags, matching the casts below: root at
        // 0, icon at 1, title at 2 and subtitle at 3. No includes or extra ids are needed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AdvantagesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the markers mapBindings used to find these views; setRootTag
        // then ties this binding to the root.
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This starts true, since the field begins at -1 and the constructor leaves 0x2. It turns
        // false once executeBindings clears the bits.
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
        // Only this variable id is accepted. Any other id returns false, so the caller knows that
        // variable does not belong to this layout.
        if (2 == variableId) {
            setAdvantagesItem((com.prilavel.gui.main.settings.model.AdvantagesItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdvantagesItem(com.prilavel.gui.main.settings.model.AdvantagesItem AdvantagesItem) {
        this.mAdvantagesItem = AdvantagesItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing inside the lock means a setAdvantagesItem that arrives during
            // binding sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.Integer advantagesItemResIcon = null;
        com.prilavel.gui.main.settings.model.AdvantagesItem advantagesItem = mAdvantagesItem;
        int advantagesItemResIconInt = 0;
        int advantagesItemResIcon2Visible = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (advantagesItem != null) {
                    // read advantagesItem.resIcon
                    advantagesItemResIcon = advantagesItem.getResIcon();
                }


                // read (advantagesItem.resIcon) == (null)
                boolean advantagesItemResIconNull = (advantagesItemResIcon) == (null);

                // read safeUnbox(advantagesItem.resIcon)
                advantagesItemResIconInt = ViewDataBinding.safeUnbox(advantagesItemResIcon);
            if((dirtyFlags & 0x3L) != 0) {
                if(advantagesItemResIconNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read (advantagesItem.resIcon) == (null) ? View.GONE : View.VISIBLE
                advantagesItemResIcon2Visible = advantagesItemResIconNull ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // Example: a null resIcon, which also covers a null item, hides the icon with GONE and
        // passes 0 to bindSettingsSrc. A non-null resIcon gives VISIBLE and passes its unboxed
        // value. The subtitle and title adapters always receive the item itself, which may be
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.icon.setVisibility(advantagesItemResIcon2Visible);

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindSettingsSrc(this.icon, advantagesItemResIconInt);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindAdvantagesSubtitleParams(this.subtitle, advantagesItem);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindAdvantagesSubtitle(this.subtitle, advantagesItem);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindAdvantagesTitle(this.title, advantagesItem);
        }
    }
}
