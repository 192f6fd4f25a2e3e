/*
 * Implements the actions-popup binding for a layout with no variables and no observable fields.
 * The public constructor maps the inflated tree into a 15-slot array using a static table from
 * view id to slot, and the private constructor hands those slots to the superclass fields. The
 * dirty-flag methods keep the data-binding rebind cycle running even though there is nothing to
 * bind.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ActionsPopupBindingImpl extends ActionsPopupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.popupActionsLayout, 1);
        sViewsWithIds.put(R.id.itemAddToFolder, 2);
        sViewsWithIds.put(R.id.itemRemoveFromFolder, 3);
        sViewsWithIds.put(R.id.grayLine1, 4);
        sViewsWithIds.put(R.id.itemInfo, 5);
        sViewsWithIds.put(R.id.itemPin, 6);
        sViewsWithIds.put(R.id.itemConference, 7);
        sViewsWithIds.put(R.id.itemArchive, 8);
        sViewsWithIds.put(R.id.itemTimedMute, 9);
        sViewsWithIds.put(R.id.itemMarkRead, 10);
        sViewsWithIds.put(R.id.itemClearHistory, 11);
        sViewsWithIds.put(R.id.delete_item, 12);
        sViewsWithIds.put(R.id.grayLine2, 13);
        sViewsWithIds.put(R.id.itemSelect, 14);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActionsPopupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and places each view whose id appears in
        // sViewsWithIds into its slot, with the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActionsPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not the slot order. For example,
        // delete_item sits in slot 12 but is passed first, so it lands in deleteItem, and
        // popupActionsLayout from slot 1 is passed last.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[12]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[13]
                , (com.prilavel.gui.popups.folder.FolderPopupItem) bindings[2]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[14]
                , (com.prilavel.gui.popups.TimedMutePopupItem) bindings[9]
                , (android.widget.LinearLayout) bindings[1]
        );
        // The root ScrollView is slot 0. Its tag is cleared, and setRootTag then records this
        // binding on the root so the binding can later be found from the view.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This marks the binding dirty and requests a rebind, so the first pass through
        // executeBindings happens after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1L is the only flag bit this binding uses. The lock keeps the write consistent
            // with the reads in hasPendingBindings and the reset in executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind has been requested but executeBindings has not yet
            // cleared it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no layout variables here. Every id is answered true and the value is not
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so no change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a bind pass only clears the flag, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
