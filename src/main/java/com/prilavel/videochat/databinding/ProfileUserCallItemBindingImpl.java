/*
 * Binds one call-history row: a ConstraintLayout root whose visibility follows the current tab,
 * and four child views (type icon, date, duration, type text) filled from a call item by Kotlin
 * binding adapters. Each setter stores its value, sets one bit in a shared dirty mask under this
 * object's lock and asks for a rebind. executeBindings later swaps the mask for zero and refreshes
 * only the views whose bits are set. Bit 0x1 is the tab, 0x2 the call item and 0x4 everything; the
 * constructor sets 0x4 through invalidateAll so the first pass fills every view.
 */
package com.prilavel.videochat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;

public class ProfileUserCallItemBindingImpl extends ProfileUserCallItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ProfileUserCallItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 5 bound views into an array indexed 0 to 4. Both
        // lookup tables are null, so there are no included layouts and no views found by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProfileUserCallItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that were used to find each view while mapping; setRootTag then ties the
        // root view to this binding.
        this.ivType.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvDuration.setTag(null);
        this.tvType.setTag(null);
        setRootTag(root);
        // Sets the all-views bit so the first executeBindings pass refreshes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is replaced, not ORed: 0x4 alone passes both the 0x5 and the 0x6 tests
                // in executeBindings.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Ids 9 and 5 are the same ids the two setters pass to notifyPropertyChanged. Any other id
        // stores nothing and returns false, telling the caller the variable is not part of this
        // layout.
        if (9 == variableId) {
            setCurrentTab((com.prilavel.gui.profile.model.type.TabType) variable);
        }
        else if (5 == variableId) {
            setCallItem((com.prilavel.gui.profile.model.items.ProfileCallItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCurrentTab(@Nullable com.prilavel.gui.profile.model.type.TabType currentTab) {
        // The field is written before the flag, so a pass that sees bit 0x1 reads the new tab. A
        // null tab compares unequal to CALLS and hides the row.
        this.mCurrentTab = currentTab;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setCallItem(@Nullable com.prilavel.gui.profile.model.items.ProfileCallItem callItem) {
        // Bit 0x2 refreshes only the four child views and leaves the row's visibility as it was.
        this.mCallItem = callItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are watched and a field change never
        // starts a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the mask and clears it under the lock. A setter that runs during the
        // pass marks a fresh bit and gets its own rebind, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prilavel.gui.profile.model.type.TabType currentTab = mCurrentTab;
        com.prilavel.gui.profile.model.items.ProfileCallItem callItem = mCallItem;
        // currentTab == CALLS ? VISIBLE : GONE
        int currentTabCallsVisibleGone = 0;
        // currentTab == CALLS
        boolean currentTabCalls = false;

        // Example: after only setCurrentTab, the flags are 0x1. Since 0x1 & 0x5 is nonzero,
        // visibility is recomputed; since 0x1 & 0x6 is zero, the adapters are not called.
        if ((dirtyFlags & 0x5L) != 0) {
            // currentTab == CALLS
            currentTabCalls = (currentTab) == (com.prilavel.gui.profile.model.type.TabType.CALLS);
            if((dirtyFlags & 0x5L) != 0) {
                if(currentTabCalls) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // currentTab == CALLS ? VISIBLE : GONE
            currentTabCallsVisibleGone = ((currentTabCalls) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Every adapter receives callItem even when it is null; what a null item shows is decided
        // inside the adapters.
        if ((dirtyFlags & 0x6L) != 0) {

            com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindProfileCallTypeIcon(this.ivType, callItem);
            com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindCallDate(this.tvDate, callItem);
            com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindCallDuration(this.tvDuration, callItem);
            com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindProfileCallType(this.tvType, callItem);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The computed visibility is only valid after a 0x5 pass, so this write uses the same
            // test. Otherwise the default 0, which equals View.VISIBLE, would show the row.
            this.mboundView0.setVisibility(currentTabCallsVisibleGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
