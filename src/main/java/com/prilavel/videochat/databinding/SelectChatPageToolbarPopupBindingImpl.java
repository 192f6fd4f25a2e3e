/*
 * Binding for the toolbar popup that has no variables or expressions; its job is to locate the
 * views and keep the ViewDataBinding dirty-flag bookkeeping consistent. A static id map gives the
 * seven children slots 1 to 7 by android id, while the root LinearLayout is found by its binding
 * tag and takes slot 0. invalidateAll sets the single flag 0x1, and executeBindings only clears
 * it, so after a pass hasPendingBindings reports false.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.popups.folder.FolderPopupItem;
import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class SelectChatPageToolbarPopupBindingImpl extends SelectChatPageToolbarPopupBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the casts in the private constructor; for example itemDelete is
        // put at 7 and read from bindings[7].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemAddToFolder, 1);
        sViewsWithIds.put(R.id.itemRemoveFromFolder, 2);
        sViewsWithIds.put(R.id.grayLine, 3);
        sViewsWithIds.put(R.id.itemArchive, 4);
        sViewsWithIds.put(R.id.itemMarkRead, 5);
        sViewsWithIds.put(R.id.itemNotifications, 6);
        sViewsWithIds.put(R.id.itemDelete, 7);
    }

    public SelectChatPageToolbarPopupBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root plus seven children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SelectChatPageToolbarPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (FolderPopupItem) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[0]
            );
        // Only the root carried a binding tag, so it is the only view whose tag is cleared.
        this.popupActionsLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the one flag this binding uses.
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
        // No variable is stored for any id, and the result is true whatever variableId is.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flag is the whole pass, since there is nothing to write to the views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
