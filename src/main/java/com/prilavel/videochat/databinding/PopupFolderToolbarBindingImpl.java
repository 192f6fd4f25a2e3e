/*
 * Supplies the concrete view lookup for the folder toolbar popup. A static table maps three view
 * ids to slots, mapBindings fills a four-slot array from the root, and the private constructor
 * hands those slots to the parent in its parameter order. One dirty bit records whether a rebind
 * is pending. executeBindings only clears that bit, so a rebind changes no view.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class PopupFolderToolbarBindingImpl extends PopupFolderToolbarBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemChat, 1);
    sViewsWithIds.put(R.id.itemChannel, 2);
    // Slot 0 is kept for the root LinearLayout, so the ids take slots 1 to 3, and mapBindings is
    // given a size of 4 to match.
    sViewsWithIds.put(R.id.itemQrScanner, 3);
  }

  private final LinearLayout mboundView0;

  public PopupFolderToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PopupFolderToolbarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots are reordered to match the parent's parameters: bindings[2] (itemChannel) goes
    // first, then bindings[1] (itemChat), then bindings[3] (itemQrScanner).
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (TextView) bindings[3]
    );
    this.mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    setRootTag(root);
    // The field initializer has already set every bit, because instance initializers run right
    // after super returns. This call narrows the flags to 0x1 and schedules a rebind.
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
    // The lock makes sure a flag write from invalidateAll or executeBindings on another thread is
    // visible here.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Stores nothing and returns true for any id and value.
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
    // The constructor passed 0 as the local field count, so no observed field exists and no change
    // can ever start a rebind.
    return false;
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
