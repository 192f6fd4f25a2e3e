/*
 * Concrete binding for the contacts popup: it only maps the six menu views and the root, since no
 * values are bound to them. The dirty flag serves only hasPendingBindings: invalidateAll sets it
 * and executeBindings clears it.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ContactsPopupBindingImpl extends ContactsPopupBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Every menu item is found by id; slot 0 is left for the root LinearLayout, and the count
        // of 7 passed to mapBindings covers slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.createGroupItem, 1);
        sViewsWithIds.put(R.id.openQrScanner, 2);
        sViewsWithIds.put(R.id.sortingItem, 3);
        sViewsWithIds.put(R.id.createConferenceItem, 4);
        sViewsWithIds.put(R.id.editItem, 5);
        sViewsWithIds.put(R.id.delete_item, 6);
    }

    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    private ContactsPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the superclass order: 4 conference, 1 group, 6 delete, 5 edit,
        // 2 QR scanner, 3 sorting.
        super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[2], (TextView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public ContactsPopupBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id without storing the value.
        return true;
    }
}
