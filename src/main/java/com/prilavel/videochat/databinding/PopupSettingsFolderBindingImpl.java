/*
 * Locates the folder settings popup's edit and delete views and tracks one pending-rebind bit.
 * sViewsWithIds puts itemEdit in slot 1 and itemDelete in slot 2. mapBindings fills a three-entry
 * array from the root, and the constructor hands slots 2 and 1 to the parent before invalidating.
 * executeBindings clears the bit and updates no view.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class PopupSettingsFolderBindingImpl extends PopupSettingsFolderBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemEdit, 1);
    // The root takes slot 0, so the count passed to mapBindings is 3.
    sViewsWithIds.put(R.id.itemDelete, 2);
  }

  private final LinearLayout mboundView0;

  public PopupSettingsFolderBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PopupSettingsFolderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Worked mapping: bindings[2] goes to the itemDelete parameter and bindings[1] goes to
    // itemEdit.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
    );
    this.mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the initializer's all-ones flags with 0x1 and asks for a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Non-zero flags mean invalidateAll has run and executeBindings has not run since.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Discards the value and returns true regardless of the id.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields were registered (the count is 0), so this never asks for a rebind.
    return false;
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
