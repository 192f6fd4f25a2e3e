/*
 * Concrete binding for mail_to_popup_layout. A static table gives each child view id a slot
 * number. The constructor has mapBindings fill an array by those slots and passes the entries to
 * the abstract parent. The layout declares no variables or observed fields, so rebinding only
 * clears a dirty flag under the object's lock.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class MailToPopupLayoutBindingImpl extends MailToPopupLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are view ids and values are slot numbers; slot 0 is left for the root view.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvOpenProfile, 1);
        sViewsWithIds.put(R.id.tvSendEmail, 2);
        sViewsWithIds.put(R.id.tvCopy, 3);
    }
    private final android.widget.LinearLayout mboundView0;

    public MailToPopupLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A size of 4 covers the root at slot 0 plus the three ids in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MailToPopupLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent's constructor, not slot order: slot 3 becomes tvCopy, slot
        // 1 tvOpenProfile, slot 2 tvSendEmail.
        super((Object) bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root LinearLayout's tag is cleared before setRootTag stores this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only dirty bit, because the layout has nothing else to track.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it right away.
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
            // Accepts any variable id and stores nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll then reduces this to bit 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
