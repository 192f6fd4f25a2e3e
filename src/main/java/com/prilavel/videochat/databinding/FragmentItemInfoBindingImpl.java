/*
 * Builds the item info binding from an already inflated view tree whose root is a
 * NestedScrollView. The public constructor asks mapBindings for an eighteen-slot array, placing
 * each ID listed in sViewsWithIds at its fixed slot. The private constructor casts slots 1 to 17
 * into the superclass fields, keeps slot 0 as the root, tags the root and marks itself dirty. The
 * remaining overrides manage mDirtyFlags under the binding's lock and never touch the views.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class FragmentItemInfoBindingImpl extends FragmentItemInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot order follows the IDs here, not the superclass's parameter order: info_root is slot
        // 1 but the seventh argument, while background_transparent_avatar in slot 3 is the first.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_root, 1);
        sViewsWithIds.put(R.id.block_1, 2);
        sViewsWithIds.put(R.id.background_transparent_avatar, 3);
        sViewsWithIds.put(R.id.rl_avatar, 4);
        sViewsWithIds.put(R.id.iv_avatar, 5);
        sViewsWithIds.put(R.id.innerConstraintLayout, 6);
        sViewsWithIds.put(R.id.tv_displayName, 7);
        sViewsWithIds.put(R.id.tv_participants_count, 8);
        sViewsWithIds.put(R.id.lineBelowAvatarLayout, 9);
        sViewsWithIds.put(R.id.enableChatNotificationsSwitcher, 10);
        sViewsWithIds.put(R.id.displayChatHistoryForNewUsersSwitcher, 11);
        sViewsWithIds.put(R.id.displayChatEventsSwitcher, 12);
        sViewsWithIds.put(R.id.lineBelowSwitchers, 13);
        sViewsWithIds.put(R.id.relLAyout, 14);
        sViewsWithIds.put(R.id.lineBelowTabLayout, 15);
        sViewsWithIds.put(R.id.chat_profile_info_tabs, 16);
        sViewsWithIds.put(R.id.tabContentHandler, 17);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentItemInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the root in slot 0 plus the seventeen IDs above; adding an ID needs a new slot and
        // a larger size here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentItemInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The Switches in slots 10, 11 and 12 are passed in reverse, 12 first, because the
        // parameters are ordered by field name (displayChatEvents, displayChatHistory,
        // enableChat); the casts cannot catch a mix-up among them.
        super(bindingComponent, root, 0
            , (com.vc.gui.views.AvatarView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[16]
            , (android.widget.Switch) bindings[12]
            , (android.widget.Switch) bindings[11]
            , (android.widget.Switch) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.vc.gui.views.AvatarView) bindings[5]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Slot 0 must be a NestedScrollView or this cast throws.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit is enough to mark the binding as pending until the next
                // executeBindings.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False tells the base class that no field change needs a rebind; with 0 local fields none
        // are ever registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole rebind, since no variable values exist to be written to
            // the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
