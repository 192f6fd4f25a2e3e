/*
 * Binds the drag-folder list row, made of a root ConstraintLayout with a drag handle, a folder
 * name text and a more icon. The row binds no data variables, so the class only maps views and
 * tracks whether a binding pass is pending. The constructor maps the views into a four-slot array,
 * passes the three children to the parent class, tags the root and calls invalidateAll, which sets
 * the single dirty bit and requests a rebind. executeBindings only clears that bit, so
 * hasPendingBindings reports true from construction until the first pass runs.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ItemDragFolderBindingImpl extends ItemDragFolderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is an index into the array that mapBindings fills; slot 0 is the root, so
        // three ids plus the root make the four slots asked for in the public constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_drag_handle, 1);
        sViewsWithIds.put(R.id.tvFolderName, 2);
        sViewsWithIds.put(R.id.iv_more, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemDragFolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDragFolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
